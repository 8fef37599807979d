/*
 * Chooses the session for the type the client names. "dalvik" gets a DalvikSession that shares the
 * connection's callback queue. Any other type is logged and gets a FallbackSession, which shuts
 * itself down.
 */
package app.platform.session.octo;

import app.protocol.XmlSession;
import app.protocol.SessionFactory;

public final class SessionTypeResolver implements SessionFactory {
    final ClientConnection session;

    SessionTypeResolver(ClientConnection session){
        this.session = session;
    }

    @Override
    public final XmlSession createSession(final String sessionType){
        if (sessionType.equals("dalvik")){
            return new DalvikSession(session, session.context, ClientConnection.getQueue(session));
        }

        ClientConnection.getCallback(session).log("dalviksc", "Client is trying to open unknown session type: " + sessionType);
        return new FallbackSession(session, session.context);
    }

}
