package app.session;

import app.protocol.ElementListener;
import app.xml.XmlElement;

public final class ConnectListener implements ElementListener
{
    final ConnectTask task;

    ConnectListener(ConnectTask task)
    {
        this.task = task;
    }

    @Override
    public final void onElement(XmlElement reply)
    {
        ConnectionManager.handleHandshakeReply(ConnectTask.getConnection(task),reply);
    }
}
