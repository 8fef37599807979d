package app.net;

/** An unchecked exception with a message. */
public final class AppRuntimeException extends RuntimeException {

  /** Constructs an exception with the given explanation of what went wrong. */
  public AppRuntimeException(String s) {
    // Unchecked, so it can be thrown without a throws clause.
    super(s);
  }
}
