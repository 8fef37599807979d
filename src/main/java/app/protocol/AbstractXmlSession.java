package app.protocol;

import app.net.Log;
import app.operation.Operation;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;

/**
 * Base of the local end of a session the peer opens (made by a SessionFactory): the peer's
 * elements arrive through send and go to handleOutbound; forward sends an element back to the
 * peer through the listener.
 */
public abstract class AbstractXmlSession extends Operation implements XmlSession {

    protected AbstractXmlSession(SyncTSComponent context) {
        super(context);
    }

    @Override
    public final void setListener(Router router) {
        listener = router;
    }

    @Override
    public final void send(XmlElement xmlelement) {
        handleOutbound(xmlelement);
    }

    /**
     * Sends the element to the peer.
     */
    public final void forward(XmlElement xmlelement) {
        if(listener == null) {
            Log.logWithLevel(this + " has no listener for " + xmlelement.toXml(), 10, "xmlex");
            return;
        }
        listener.route(xmlelement);
    }

    /**
     * Handles one element the peer sent on this session.
     */
    protected abstract void handleOutbound(XmlElement xmlelement);

    @Override
    protected void onOperationStart() {
    }

    private Router listener;
}
