package app.protocol;

import app.net.Log;
import app.operation.Operation;
import app.xml.XmlElement;

/**
 * A session this side opens on an XmlExchange. What is sent through it goes to the peer stamped
 * with its id; its first element is the open element. The peer's elements go to the listener; a
 * close from the peer ends the session with the problem it carries. Ending the session sends a
 * close (once open was sent) and unregisters it.
 */
public final class XmlConnectSession extends Operation implements XmlSession, ReplyListener {

    XmlConnectSession(XmlExchange xe, String sid, String sname) {
        super(xe.context);
        exchange = xe;
        sessionId = sid;
        name = sname;
        addRunnable(new CloseAckTask(this, sid, xe));
        addRunnable(new ErrorSendTask(this, xe, sid));
    }

    static boolean isOpenSent(XmlConnectSession session) {
        return session.openSent;
    }

    @Override
    public final void setListener(Router router) {
        listener = router;
    }

    @Override
    public final void send(XmlElement xmlelement) {
        if(isShutDown()) {
            Log.logWithLevel(this + " is closed; not sending " + xmlelement.toXml(), 15, "xmlex");
            return;
        }
        if("open".equals(xmlelement.getAttribute("cmd", (String) null)))
            openSent = true;
        xmlelement.setAttribute("id", sessionId);
        exchange.send(xmlelement);
    }

    @Override
    public final void onReply(XmlElement xmlelement) {
        if("close".equals(xmlelement.getAttribute("cmd", (String) null))) {
            shutdownWithReason(ProblemReport.parse(xmlelement, true));
        } else if(listener != null) {
            listener.route(xmlelement);
        } else {
            Log.logWithLevel(this + " has no listener for " + xmlelement.toXml(), 10, "xmlex");
        }
    }

    /**
     * The exchange has ended, and the session with it.
     */
    @Override
    public final void reset() {
        shutdownWithReason(ProblemReport.fromStream(exchange, true));
    }

    @Override
    protected final void onOperationStart() {
    }

    @Override
    public final String toString() {
        return name + "#" + sessionId;
    }

    private final XmlExchange exchange;
    private final String sessionId;
    private final String name;
    private Router listener;
    private boolean openSent = false;
}
