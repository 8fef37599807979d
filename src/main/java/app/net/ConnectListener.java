package app.net;

import app.core.OctoBuffer;

/**
 * Wraps a connected endpoint in a writer and hands it to the connection handler.
 */
public final class ConnectListener implements ResultListener2 {

  final ConnectedWriter owner;

  private final ConnectionHandler callback;

  private final OctoBuffer context;

  /**
   * Constructor.
   */
  ConnectListener(ConnectedWriter writer, ConnectionHandler handler, OctoBuffer data) {
    owner = writer;
    callback = handler;
    context = data;
  }

  @Override
  public final void deliver(DualEndpoint endpoint) {
    ConnectedWriter writer;

    // Each delivered endpoint gets its own writer linked to the owner.
    writer = new ConnectedWriter(endpoint, owner, (byte) 0);
    // The data given at construction is passed along with every connection.
    callback.onConnection(context, writer);
  }

  @Override
  public final boolean isReady() {
    // Readiness is decided by the handler.
    return ConnectAttemptHelper.isReady(callback);
  }
}
