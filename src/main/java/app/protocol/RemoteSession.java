package app.protocol;

import app.operation.Operation;
import app.xml.XmlElement;

/**
 * A session the peer opened on an XmlExchange, joined to the local session the SessionFactory
 * made for it: the peer's elements go to that session, and what that session sends goes back
 * stamped with the id (NodeDispatcher). Either side ending ends the other; ending sends a close
 * (CloseNotifier), and the session is unregistered once closes went both ways.
 */
public final class RemoteSession extends Operation implements ReplyListener {

    RemoteSession(XmlExchange xe, String sid, XmlSession local) {
        super(xe.context);
        exchange = xe;
        sessionId = sid;
        session = local;
        session.setListener(new NodeDispatcher(this));
        addRunnable(new CloseNotifier(this, sid, xe));
    }

    /**
     * Marks the close as sent.
     */
    static void markCloseSent(RemoteSession remoteSession) {
        remoteSession.closeSent = true;
    }

    /**
     * True once the peer has sent its close.
     */
    static boolean isClosed(RemoteSession remoteSession) {
        return remoteSession.closed;
    }

    static void handleInbound(RemoteSession remoteSession, ProblemReport problemreport) {
        remoteSession.shutdownWithReason(problemreport);
    }

    static String getSessionId(RemoteSession remoteSession) {
        return remoteSession.sessionId;
    }

    static XmlExchange getExchange(RemoteSession remoteSession) {
        return remoteSession.exchange;
    }

    @Override
    public final void onReply(XmlElement xmlelement) {
        if("close".equals(xmlelement.getAttribute("cmd", (String) null))) {
            closed = true;
            if(closeSent)
                exchange.unregisterSession(sessionId);
            shutdownWithReason(ProblemReport.parse(xmlelement, true));
        } else {
            session.send(xmlelement);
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
        // The local session ends with this one, and this one takes over its status when it ends
        // first.
        addChild(session);
        session.start();
    }

    @Override
    public final String toString() {
        return "remote#" + sessionId + " " + session;
    }

    private final XmlExchange exchange;
    private final String sessionId;
    private final XmlSession session;
    private boolean closeSent = false;
    private boolean closed = false;
}
