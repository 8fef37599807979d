/*
 * Runnable that reacts to a PostRequest the connection depends on. If it finished, the connection
 * is marked ready and told its interest changed; otherwise the connection is shut down with the
 * request as the reason.
 */
package app.net;

import app.operation.ShutdownReason;

public final class ShutdownHandler implements Runnable {
  final Http10Socket connection;
  private final PostRequest essential;

  ShutdownHandler(Http10Socket connection, PostRequest essential) {
    this.connection = connection;
    this.essential = essential;
  }

  @Override public final void run() {
    if (essential.isFinal()) {
      connection.ready = true;
      connection.onInterestChanged();
    } else {
      Log.logWithLevel("We shutdown " + connection + " because essential object "
          +  essential + " shutdown with status " + essential.statusCode(),
          10,"http10cc");
      // The essential object failed, so the connection goes too
      Http10Socket.routeRequest(connection, (ShutdownReason)essential);
    }
  }
}
