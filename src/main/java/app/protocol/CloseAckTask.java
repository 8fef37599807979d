/*
 * Sends a close element for the session, but only when its open was sent: an "e" element with the
 * session id and cmd="close".
 */
package app.protocol;

import app.xml.XmlElement;

public final class CloseAckTask implements Runnable {

    @Override
    public final void run() {
        if(XmlConnectSession.isOpenSent(session)) {
            XmlElement closeNode = (new XmlElement("e")).setAttribute("id", (new StringBuilder()).append("").append(sessionId).toString()).setAttribute("cmd", "close");
            // createIfMissing is true, so a report is built from the payload chain when none is
            // attached; attach still skips DEFAULT.
            ProblemReport.attach(closeNode, ProblemReport.fromStream(session, true));
            exchange.send(closeNode);
        }
    }

    CloseAckTask(XmlConnectSession xmlconnectsession, String sid, XmlExchange xe) {
        session = xmlconnectsession;
        sessionId = sid;
        exchange = xe;
    }

    final XmlConnectSession session;
    private final String sessionId;
    private final XmlExchange exchange;
}
