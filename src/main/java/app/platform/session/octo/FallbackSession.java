/*
 * Session for any unrecognized session type: it shuts itself down with a fixed code as soon as it
 * is built and ignores outbound elements.
 */
package app.platform.session.octo;

import app.xml.XmlElement;
import app.operation.SyncTSComponent;
import app.protocol.AbstractXmlSession;

public final class FallbackSession extends AbstractXmlSession {
    final ClientConnection session;


    public FallbackSession(ClientConnection session, SyncTSComponent stsc)
    {
        super(stsc);
        this.session = session;
        shutdownWithCode(40104);
    }

    @Override
    protected final void handleOutbound(XmlElement e) {
    }

}
