package app.operation;

/**
 * Runs when the socket of an HttpHeaderReader has shut down: the read pump runs, so the end of
 * the stream reaches the read handler.
 */
public final class SocketCloseTask implements Runnable {
  final HttpHeaderReader owner;

  SocketCloseTask(HttpHeaderReader owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    HttpHeaderReader.getPump(this.owner).schedule();
  }

  @Override
  public final String toString() {
    return "arSocketClosed of " + this.owner;
  }
}
