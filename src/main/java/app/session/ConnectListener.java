/*
 * Router that forwards every reply arriving on the connect socket to the handshake handling of the
 * ConnectionManager that owns the task.
 */
package app.session;

import app.protocol.Router;
import app.xml.XmlElement;

public final class ConnectListener implements Router
{
    final ConnectTask task;

    ConnectListener(ConnectTask task)
    {
        this.task = task;
    }

    @Override
    public final void route(XmlElement reply)
    {
        ConnectionManager.handleHandshakeReply(ConnectTask.getConnection(task),reply);
    }
}
