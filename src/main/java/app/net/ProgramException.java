package app.net;

/** An unchecked exception with a message. */
public final class ProgramException extends RuntimeException {

  /** Constructs an exception for a case the program does not handle. */
  public ProgramException() {
    super();
  }

  /** Constructs an exception with the given explanation of what went wrong. */
  public ProgramException(String s) {
    // Unchecked, so it can be thrown without a throws clause.
    super(s);
  }
}
