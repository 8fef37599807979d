/*
 * Base operation that looks up proxy servers for one protocol. The constructor normalizes the
 * protocol name, logs the start and adds a ProxyLookupCompletion built with the completion
 * callback. Subclasses call reportNoProxyConfig to set the noproxycnf property unless
 * proxyConfigured is set. runTask schedules work at once on the lookup's context.
 */
package app.net;

import app.collections.RingDeque;
import app.core.StringFormatUtils;
import app.operation.Operation;
import app.operation.SyncTSComponent;

public abstract class ProxyLookup extends Operation {
    public final RingDeque tracker = new RingDeque();
    private boolean proxyConfigured = false;
    protected final String protocol;
    private Runnable onDone;

    protected ProxyLookup(SyncTSComponent owner, String protocol, Runnable onDone) {
        super(owner);
        this.protocol = StringFormatUtils.normalize(protocol);
        this.onDone = onDone;
        Log.logWithLevel("Starts looking up proxy servers for protocol " + this.protocol + "; we are " + this, 15, "proxy");
        addRunnable(new ProxyLookupCompletion(this, onDone));
    }

    static void runTask(ProxyLookup lookup, Runnable runnable) {
        lookup.context.scheduleNow(runnable);
    }

    protected final void reportNoProxyConfig() {
        if (!this.proxyConfigured) {
            this.context.getComponent().setProperty("noproxycnf", "noproxycnf");
        }
    }
}
