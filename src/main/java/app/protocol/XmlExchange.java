package app.protocol;

import app.collections.ObjectHashMap;
import app.net.Log;
import app.operation.Operation;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;

/**
 * Carries many sessions over one XML socket. Every element of a session is an e element whose id
 * attribute names the session. A session is opened with cmd="open" (getSession for this side,
 * the SessionFactory for the peer's) and closed with cmd="close", which carries a problem. When
 * the exchange ends, every session is reset (ListenerNotifyTask).
 */
public final class XmlExchange extends Operation implements Router {

    public XmlExchange(SyncTSComponent context) {
        super(context);
        addRunnable(new ListenerNotifyTask(this));
    }

    static ObjectHashMap getSessions(XmlExchange xmlexchange) {
        return xmlexchange.sessions;
    }

    /**
     * The socket the elements of all sessions are sent on.
     */
    public final void setListener(BufferedSocketSession bufferedSocketSession) {
        socket = bufferedSocketSession;
    }

    /**
     * Without a factory every session the peer opens is refused.
     */
    public final void setSessionFactory(SessionFactory sessionfactory) {
        factory = sessionfactory;
    }

    /**
     * Opens a new session of this side; the caller sends its open element through it.
     */
    public final XmlSession getSession(String name) {
        String id = (new StringBuilder()).append("").append(++lastId).toString();
        XmlConnectSession session = new XmlConnectSession(this, id, name);
        register(id, session);
        return session;
    }

    public final void send(XmlElement xmlelement) {
        if(socket == null) {
            Log.logWithLevel("No socket to send " + xmlelement.toXml() + " on", 10, "xmlex");
            return;
        }
        socket.send(xmlelement);
    }

    public final void unregisterSession(String id) {
        sessions.remove(id);
    }

    /**
     * True while the exchange and its socket run.
     */
    public final boolean isOpen() {
        return isRunning() && socket != null && socket.isRunning();
    }

    /**
     * True once no session is registered any more.
     */
    public final boolean isDrained() {
        return sessions.isEmpty();
    }

    @Override
    public final void route(XmlElement xmlelement) {
        String id = xmlelement.getAttribute("id", (String) null);
        String cmd = xmlelement.getAttribute("cmd", "");
        if(id == null) {
            Log.logWithLevel("Dropping element without session id: " + xmlelement.toXml(), 10, "xmlex");
            return;
        }
        ReplyListener session = (ReplyListener) sessions.transform(id);
        if(session != null) {
            session.onReply(xmlelement);
        } else if("open".equals(cmd)) {
            openRemote(id, xmlelement);
        } else if(!"close".equals(cmd)) {
            // A close for an unknown id answers a close this side sent already.
            Log.logWithLevel("Dropping element for unknown session " + id + ": " + xmlelement.toXml(), 10, "xmlex");
        }
    }

    /**
     * The open element itself is the first element the new session gets.
     */
    private void openRemote(String id, XmlElement open) {
        String type = open.getAttribute("type", "");
        if(factory == null) {
            XmlElement closeNode = (new XmlElement("e")).setAttribute("id", id).setAttribute("cmd", "close");
            ProblemReport.attach(closeNode, ProblemFactory.unknownType(type));
            send(closeNode);
            return;
        }
        RemoteSession session = new RemoteSession(this, id, factory.createSession(type));
        register(id, session);
        session.onReply(open);
    }

    private void register(String id, ReplyListener session) {
        sessions.put(id, session);
        session.start();
    }

    @Override
    protected final void onOperationStart() {
    }

    private final ObjectHashMap sessions = new ObjectHashMap();
    private BufferedSocketSession socket;
    private SessionFactory factory;
    private int lastId = 0;
}
