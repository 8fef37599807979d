package app.operation;

import java.io.IOException;

/**
 * Thrown by an I/O call on something that has shut down (a closing selector, a closed stream).
 */
public final class ShutdownIOException extends IOException {
  public ShutdownIOException() {
    super("Shut down");
  }
}
