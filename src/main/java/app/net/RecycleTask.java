/*
 * Continues an HTTP stream's handshake on its connection, or reopens when a reused connection
 * produced no response; does nothing once the stream is shut down.
 */
package app.net;

public final class RecycleTask implements Runnable {
  final HttpUrlStream owner;

  RecycleTask(HttpUrlStream owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (this.owner.isShutDown()) return;

    // A reused connection with no response is replaced by a new one to the same address, and the
    // stream is marked not retryable.
    if ((HttpUrlStream.getResponse(this.owner) == null) && (this.owner.reusedConnection)) {

      Log.logWithLevel(this + ": recycled connection shut down with "
          + this.owner.connection.statusText(), 15, "HTTPstack");

      this.owner.retryable = false;
      Transport fallbackAddress = this.owner.connection.address;
      this.owner.connection = null;
      HttpUrlStream.startOpenConnection(this.owner, fallbackAddress);

    } else {
      HttpUrlStream.continueHandshake(this.owner, this.owner.connection, "conn");
    }
  }
}
