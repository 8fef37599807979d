/*
 * Sends a close element with the session id for a RemoteSession and records that it was sent. If
 * the session is already closed, it also unregisters the session from the exchange.
 */
package app.protocol;

import app.xml.XmlElement;

public final class CloseNotifier implements Runnable {

    @Override
    public final void run() {
        XmlElement closeNode = (new XmlElement("e")).setAttribute("id", (new StringBuilder()).append("").append(sessionId).toString()).setAttribute("cmd", "close");
        // A report is built from the payload chain only when the exchange is no longer open;
        // otherwise only an existing report is attached.
        ProblemReport.attach(closeNode, ProblemReport.fromStream(session, !exchange.isOpen()));
        exchange.send(closeNode);
        RemoteSession.markCloseSent(session);
        if(RemoteSession.isClosed(session))
            exchange.unregisterSession(sessionId);
    }

    CloseNotifier(RemoteSession remoteSession, String sid, XmlExchange xe) {
        session = remoteSession;
        sessionId = sid;
        exchange = xe;
    }

    final RemoteSession session;
    private final String sessionId;
    private final XmlExchange exchange;
}
