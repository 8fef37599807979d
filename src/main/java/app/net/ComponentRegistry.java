package app.net;

import app.collections.ObjectHashMap;
import app.operation.SyncTSComponent;

/**
 * The objects registered with a client context, each with the component it runs in. The change
 * task runs after every registration.
 */
public final class ComponentRegistry {
    private final ObjectHashMap entries = new ObjectHashMap();
    private final Runnable onChange;

    public ComponentRegistry(Runnable onChange) {
        this.onChange = onChange;
    }

    public final void register(SyncTSComponent component, Object item) {
        synchronized (entries) {
            entries.put(item, component);
        }
        onChange.run();
    }

    public final int size() {
        synchronized (entries) {
            return entries.size();
        }
    }
}
