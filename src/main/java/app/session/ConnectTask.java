/*
 * Runs once the TCP connect exchange completes. On success it builds a ConnectSession over the
 * channel, wires up shutdown and reply handling, starts the session and sends the handshake
 * request. On failure it asks the manager to relaunch and connect again.
 */
package app.session;

import app.core.OctoBuffer;
import app.net.Channel;
import app.net.Exchange;
import app.net.Log;
import app.xml.XmlElement;

public final class ConnectTask implements Runnable {
    final ConnectionManager connection;
    private final Exchange pendingSocket;
    private final String host;
    private final int port;

    ConnectTask(ConnectionManager manager, Exchange socket, String host, int port)
    {
        connection = manager;
        pendingSocket = socket;
        this.host = host;
        this.port = port;
    }

    static ConnectionManager getConnection(ConnectTask task)
    {
        return task.connection;
    }

    @Override
    public final void run()
    {
        ConnectionManager.refreshProgress(connection);
        if (pendingSocket.isSuccessful())
        {
            Log.logWithLevel("We are connected (SocketConnection).", 15, "osys");
            Channel channel = pendingSocket.getChannel();
            ConnectionManager.setConnectionSession(connection ,
                new ConnectSession(this,connection.context , new OctoBuffer(),channel,"osys"));
            ConnectionManager.getConnectionSession(connection).addRunnable(new ShutdownTask(this,host,port));
            // The listener is set and the session started before the handshake is sent, so the
            // prirono-accept or prirono-deny reply reaches handleHandshakeReply through
            // ConnectListener.
            ConnectionManager.getConnectionSession(connection).setListener(new ConnectListener(this));
            ConnectionManager.getConnectionSession(connection).start();
            ConnectionManager.getConnectionSession(connection).send(new XmlElement("prirono-connect").setAttribute("supportedversions","v1"));
        }
        else
        {
            // A failed socket goes straight to relaunching; it skips the three-try reconnect path
            // in retryConnect.
            ConnectionManager.triggerRelaunch(connection);
        }
    }
}
