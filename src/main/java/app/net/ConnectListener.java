package app.net;

import app.core.OctoBuffer;

/**
 * Wraps a connected endpoint in a writer and hands it to the connection handler.
 */
public final class ConnectListener implements Checkable {

  final RewritingPacketSocket owner;

  private final ConnectionReceiver callback;

  private final OctoBuffer context;

  /**
   * Constructor.
   */
  ConnectListener(RewritingPacketSocket writer, ConnectionReceiver handler, OctoBuffer data) {
    owner = writer;
    callback = handler;
    context = data;
  }

  @Override
  public final void deliver(DualEndpoint endpoint) {
    RewritingPacketSocket writer;

    // Each delivered endpoint gets its own writer linked to the owner.
    writer = new RewritingPacketSocket(endpoint, owner, (byte) 0);
    // The data given at construction is passed along with every connection.
    callback.onConnection(context, writer);
  }

  @Override
  public final boolean isAvailable() {
    // Readiness is decided by the handler.
    return callback.isReady();
  }
}
