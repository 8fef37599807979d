/*
 * Buffered socket session used for the first connection to the client. It keeps a link to the
 * ConnectTask that built it, and accepts every incoming node after logging it with the local name
 * in front.
 */
package app.session;

import app.core.OctoBuffer;
import app.net.Channel;
import app.net.Log;
import app.operation.SyncTSComponent;
import app.protocol.BufferedSocketSession;
import app.xml.XmlNode;

public final class ConnectSession extends BufferedSocketSession {
    final ConnectTask connectTask;

    ConnectSession(ConnectTask task, SyncTSComponent component, OctoBuffer source, Channel channel, String tag)
    {
        super(component, source, channel, tag);
        connectTask = task;
    }

    @Override
    public final boolean accept(String local, XmlNode node)
    {
        Log.logWithLevel(new StringBuilder(String.valueOf(local)).append(": ").append(node.toXml()).toString(),15, "osys");
        return true;
    }
}
