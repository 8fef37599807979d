/*
 * A connection operation that takes incoming endpoints and passes each one to an installed
 * receiver; it reports availability through that receiver. The static listen builds a listener
 * that has already failed with the given code and message, so callers get a session object even
 * when listening could not start.
 */
package app.net;

import app.operation.SyncTSComponent;

public class Listener extends ConnectionOperation
    implements Checkable, ListeningSession {
  protected ResultListener receiver;
  private Codec adjacency;

  public Listener(final SyncTSComponent opContext,
      final Codec addr) {
    super(opContext);
    adjacency = addr;
  }

  public static ListeningSession listen(
      final SyncTSComponent opContext,
      final Codec addr, final String message, final int code) {

    if (message != null) {
      Log.logWithLevel(
        "Cannot listen on " + addr + ": " + message, 12, "socksys");
    }

    final Listener listener = new Listener(opContext, addr);
    listener.fail(code, message);
    return listener;
  }

  public static boolean isReceiving(final ResultListener receiver) {
    // Only a receiver that implements Checkable can report itself available; any other receiver,
    // and null, count as not receiving.
    return receiver instanceof Checkable
        ? ((Checkable) receiver).isAvailable() : false;
  }

  @Override
  public final void onResult(final ResultListener newTarget) {
    receiver = newTarget;
  }

  public final void setAdjacency(final Codec addr) {
    adjacency = addr;
  }

  @Override
  public final void deliver(final DualEndpoint r) {
    // Endpoints that are already final are ignored. Otherwise a shut-down listener or a missing
    // receiver answers with a text reply instead of forwarding.
    if (r.isFinal()) return;

    if (isShutDown()) {
      r.sendText("Listener has shut down");
    } else if (receiver == null) {
      r.sendText("No receiver object installed");
    } else {
      receiver.deliver(r);
    }
  }

  @Override
  public final boolean isAvailable() {
    return isReceiving(receiver);
  }

  @Override
  public final AbstractConnectionMethod getAddress() {
    return adjacency;
  }
}
