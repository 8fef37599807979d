package app.net;

import app.operation.ShutdownAware;
import app.operation.SyncTSComponent;
import app.xml.XmlNode;

/**
 * The client context that components are created in: its configuration, its socket system
 * (StreamManager), its background component, scheduler and counter host, and a property map.
 */
public interface ServiceContext {
    XmlNode getConfig();

    StreamManager getRoutes();

    SyncTSComponent getConnection();

    AbstractLoggedItem getScheduler();

    ContextAuditor getHost();

    String getId();

    Object getProperty(String label);

    /**
     * Stores the value under the label; null removes it. Returns the previous value.
     */
    Object setProperty(String label, Object value);

    /**
     * The shared object the factory makes, made anew when the stored one has finished.
     */
    ShutdownAware getOrCreate(ProxyHandlerFactory factory);
}
