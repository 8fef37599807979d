package app.net;

import app.operation.CodedReason;

/**
 * Sends a message later, if the sender is still alive by then.
 */
public final class DeferredSendTask implements Runnable {

  final SocketAddressConnect owner;

  private final CodedReason message;

  DeferredSendTask(SocketAddressConnect sender, CodedReason payload) {
    owner = sender;
    message = payload;
  }

  @Override
  public final void run() {
    // The message is dropped if the sender is no longer alive when the task runs.
    if (owner.isStillRunning()) {
      owner.shutdownWithReason(message);
    }
  }

}
