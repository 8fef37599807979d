/*
 * Creates a proxy lookup for a component from a name and a task to run.
 */
package app.net;

import app.operation.SyncTSComponent;

public interface ProxyLookupFactory {
    
    ProxyLookup create(SyncTSComponent component, String name, Runnable task);
}
