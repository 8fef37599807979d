/*
 * Posted by each DalvikSession on its queue; when run, it forwards a shutdownclient command
 * element to that session's client.
 */
package app.platform.session.octo;

import app.xml.XmlElement;

public final class ShutdownRunnable implements Runnable {
    final DalvikSession session;

    ShutdownRunnable(DalvikSession session){
        this.session = session;
    }

    @Override
    public final void run(){
        XmlElement e = (new XmlElement("e")).setAttribute("cmd", "shutdownclient");
        session.forward(e);
    }

}
