package app.protocol;

import app.operation.Completable;
import app.xml.XmlElement;

/**
 * One session of an XmlExchange seen as a pipe: send hands an element to the session, and the
 * session passes what comes out of it to its listener. For a session this side opened
 * (XmlConnectSession) send goes to the peer and the listener gets the peer's elements; for a
 * session the peer opened, the SessionFactory's session gets the peer's elements through send and
 * answers through its listener.
 */
public interface XmlSession extends Completable {

    public abstract void send(XmlElement xmlelement);

    public abstract void setListener(Router router);
}
