package app.net;

import app.core.ChainedException;
import app.xml.XmlNode;

/**
 * Base of a client session: the ServiceContext plus what identifies the session (platform,
 * variant, session group) and its log sink.
 */
public abstract class PrironoBase implements ServiceContext {

    public abstract boolean isActive();

    public abstract String getPlatform();

    public abstract String getVariant();

    public abstract QualifiedName getSessionGroup();

    public abstract ConfigRecorder getLog();

    /**
     * Makes sure the session's background actions run; they start only once, here or where the
     * session was made.
     */
    public abstract void init();

    /**
     * The address of the server for a role, such as "log": the host[:port] stored in the property
     * "server." + role, port 80 when none is given. Null when the property is unset or does not
     * parse.
     */
    public final HostAndPort serverAddress(String role) {
        Object value = getProperty("server." + role);
        if (value == null) {
            return null;
        }
        try {
            return new HostAndPort(80, value.toString());
        } catch (ChainedException e) {
            Log.logWithSource(e, "Bad address for the " + role + " server: " + value, 10, "socksys");
            return null;
        }
    }

    @Override
    public abstract XmlNode getConfig();
}
