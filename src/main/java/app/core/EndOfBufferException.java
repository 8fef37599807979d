package app.core;

/**
  * Signals that the end of a buffer was reached.
  */
public final class EndOfBufferException extends ChainedException {
/**
  * Creates the exception with the message "End of buffer".
  */
  public EndOfBufferException() {super("End of buffer");}

  /**
   * Uses the given message with no context prefix.
   */
  public EndOfBufferException(final String msg) {super(msg);}
}
