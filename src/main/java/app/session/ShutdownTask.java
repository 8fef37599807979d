/*
 * Runs when the connect socket session finishes shutting down. It ends any handshake XmlExchange
 * with a connect-failed outcome, then asks the manager to reconnect unless the socket session
 * reports a final state.
 */
package app.session;

import app.net.Log;
import app.operation.Outcome;
import app.protocol.ProblemFactory;

public final class ShutdownTask implements Runnable {
    final ConnectTask task;
    private final String host;
    private final int port;

    ShutdownTask(ConnectTask task, String host, int port)
    {
        this.task = task;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run()
    {
        ConnectionManager.refreshProgress(task.connection);
        Log.logWithLevel("XmlExchangeSocket completed shutdown.",15, "osys");
        // This session is non-null only after an accepted handshake, so a socket that closes
        // before then goes straight to the retry decision.
        if (ConnectionManager.getHandshakeSession(task.connection) != null)
        {
            Log.logWithLevel(new StringBuilder("socket reason: ").append(ConnectionManager.getConnectionSession(task.connection).statusText()).toString(),15, "osys");
            ConnectionManager.getHandshakeSession(task.connection).onEnd(Outcome.wrapValue(ProblemFactory.connectFailed("socket connection broke down.")));
            ConnectionManager.getHandshakeSession(task.connection).isDrained();
        }
        if (!ConnectionManager.getConnectionSession(task.connection).isFinal())
            ConnectionManager.retryConnect(task.connection,host,port);
        else
            Log.logWithLevel("Socket shutdown ok.",15, "osys");
    }
}
