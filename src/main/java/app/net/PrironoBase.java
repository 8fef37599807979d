package app.net;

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

    public abstract ConnectionFactory2 getLog();

    /**
     * Makes sure the session's background actions run; they start only once, here or where the
     * session was made.
     */
    public abstract void init();

    @Override
    public abstract XmlNode getConfig();
}
