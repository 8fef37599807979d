/*
 * Startable receiving reply elements through onReply; ListenerNotifyTask calls reset on it.
 */
package app.protocol;

import app.net.Startable;
import app.xml.XmlElement;

public interface ReplyListener extends Startable {

    public abstract void onReply(XmlElement xmlelement);

    public abstract void reset();
}
