/*
 * XML session for the client's "dalvik" session type. It handles the client's open command by
 * reporting the port to the status listener. When the client asks for network events, it also
 * registers as the network source's callback and forwards an nwstatus element with the current
 * state. Later status changes are forwarded through scheduled runnables. Construction posts a
 * ShutdownRunnable to the shared callback queue, so a later fire sends shutdownclient to this
 * client.
 */
package app.platform.session.octo;

import app.core.CallbackQueue;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlElement;
import app.operation.SyncTSComponent;
import app.protocol.AbstractXmlSession;

public final class DalvikSession extends AbstractXmlSession implements MessageCallback {
    final ClientConnection session;

    public DalvikSession(ClientConnection session, SyncTSComponent stsc, CallbackQueue queue){
        super(stsc);
        this.session = session;
        queue.post(new ShutdownRunnable(this));
    }

    protected static XmlElement buildNetworkStatusMessage(NetworkStatus status)
    {
        XmlElement element = new XmlElement("e");
        element.setAttribute("cmd", "nwstatus");
        element.setAttribute("state", status.state);
        element.setAttribute("detailedstate", status.detailedState);
        element.setAttribute("type", status.type);
        element.setAttribute("subtype", status.subtype);
        return element;
    }

    @Override
    public final void onStatus(NetworkStatus status) {
        // Status updates are forwarded only while isShutDown() is false.
        if (!isShutDown())
            context.scheduleMT(new NetworkStatusRunnable(this, status));
    }

    @Override
    protected final void handleOutbound(XmlElement outbound) {
        String cmd = outbound.getAttribute("cmd", "");

        if ("open".equals(cmd)) {
            try {
                // osaport is required, so a missing or bad value jumps to the catch and nothing is
                // reported; sendnwevents defaults to false.
                int port = ConfigParser.getRequiredInt(outbound, "osaport");
                // The port is reported before sendnwevents is read, so it stays reported even if
                // that read throws.
                ClientConnection.getStatusListener(session).onStatus(port);
                ClientConnection.setStarted(session, ConfigParser.getBoolIfPresent(outbound, "sendnwevents", false));
            } catch (ChainedException ce) {
                ClientConnection.getCallback(session).log("dalviksc", "Error parsing open msg: " + outbound);
                return;
            }
            if (ClientConnection.isStarted(session)) {
                ClientConnection.getSource(session).setCallback(this);
                forward(buildNetworkStatusMessage(ClientConnection.getSource(session).getStatus()));
            }
        } else
            ClientConnection.getCallback(session).log("dalviksc", "Received unknown cmd: " + cmd);
    }
}
