/*
 * Runnable that first swaps the handshaker's listener for the handler's connection, then builds
 * the request, then attaches, using IntercomHandshaker's static helpers in that order.
 */
package app.net;

public final class IntercomHandshakeSendTask implements Runnable {
  final IntercomHandshaker connection;
  private final StreamConnector handler;

  IntercomHandshakeSendTask(IntercomHandshaker connection, StreamConnector handler) {
    this.connection = connection;
    this.handler = handler;
  }

  @Override public final void run() {
    IntercomHandshaker.replaceListener(connection, handler.getConnection());
    IntercomHandshaker.runBuildRequest(connection);
    IntercomHandshaker.runAttach(connection);
  }
}
