package app.net;

import app.operation.Payload;

/**
 * Sends a message later, if the sender is still alive by then.
 */
public final class DeferredSendTask implements Runnable {

  final SocketAddressConnect owner;

  private final Payload message;

  DeferredSendTask(SocketAddressConnect sender, Payload payload) {
    owner = sender;
    message = payload;
  }

  @Override
  public final void run() {
    // The message is dropped if the sender is no longer alive when the task runs.
    if (owner.isEssential()) {
      owner.send(message);
    }
  }

}
