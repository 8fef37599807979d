package app.net;

/**
   Synchronizes the slots of a StreamSocket with the socket it was moved to.
 */
public final class NotifyTask implements Runnable {
  final StreamSocket handler;

  NotifyTask(StreamSocket handler) {
    this.handler = handler;
  }

  public final void run() {
	// Order matters: the socket this one was moved to is passed first, this handler second.
	StreamSocket.syncSlots(StreamSocket.getMovedTo(this.handler),this.handler);
  }
}
