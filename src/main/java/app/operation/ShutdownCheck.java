package app.operation;

import app.net.Stoppable;

/**
 * Read handler that an HttpHeaderReader sets on its socket: new data runs the read pump at once.
 */
public final class ShutdownCheck implements Stoppable {
  final HttpHeaderReader owner;

  ShutdownCheck(HttpHeaderReader owner) {
    this.owner = owner;
  }

  @Override
  public final void stop() {
    HttpHeaderReader.getPump(this.owner).cancelIfActive();
  }

  @Override
  public final String toString() {
    return "ReadableOf " + this.owner;
  }
}
