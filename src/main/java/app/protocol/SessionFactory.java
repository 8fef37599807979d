package app.protocol;

/**
 * Makes the local end of a session the peer opens; the type is the open element's type.
 */
public interface SessionFactory {

    public abstract XmlSession createSession(String type);
}
