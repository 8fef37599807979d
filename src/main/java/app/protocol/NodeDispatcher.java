/*
 * Router for one RemoteSession that forwards outgoing elements to the session's exchange.
 */
package app.protocol;

import app.xml.XmlElement;

public final class NodeDispatcher implements Router {

    NodeDispatcher(RemoteSession remoteSession) {
        session = remoteSession;
    }

    @Override
    public final void route(XmlElement xmlelement) {
        // A close command from the caller is refused and reported to the session as a problem; any
        // other element gets the session id written over its id attribute before it is sent.
        if("close".equals(xmlelement.getAttribute("cmd", (String) null)))
        {
            RemoteSession.handleInbound(session, ProblemFactory.fromMessage("User should not send a close node"));
        } else
        {
            xmlelement.setAttribute("id", (new StringBuilder()).append("").append(RemoteSession.getSessionId(session)).toString());
            RemoteSession.getExchange(session).send(xmlelement);
        }
    }

    final RemoteSession session;
}
