package app.net;

import app.operation.ShutdownTarget;
import app.operation.SyncTSComponent;
import app.xml.XmlNode;

/**
 * The client context that components are created in: its configuration, its socket system
 * (StreamManager), its background component, scheduler and counter host, and a property map.
 * It is also the clock its components run on.
 */
public interface ServiceContext extends Clock {
    XmlNode getConfig();

    StreamManager getRoutes();

    /**
     * The objects registered with this context; the IP database warning counts them.
     */
    ComponentRegistry getRegistry();

    SyncTSComponent getConnection();

    AbstractLoggedItem getScheduler();

    ContextAuditor getHost();

    String getId();

    /**
     * The qualified name components of this context are named under.
     */
    QualifiedName getSessionGroup();

    Object getProperty(String label);

    /**
     * Stores the value under the label; null removes it. Returns the previous value.
     */
    Object setProperty(String label, Object value);

    /**
     * The shared object the factory makes, made anew when the stored one has finished.
     */
    ShutdownTarget getOrCreate(ProxyHandlerFactory factory);
}
