package app.net;

import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;

/**
 * The P2P (intercom2) socket handler of a stream manager: it holds the local name, key and peer
 * table of the configuration and answers which intercom hosts may be reached directly.
 */
public final class SocketHandler extends SchedulingShutdown {
    public final IntercomConfig system;

    public SocketHandler(SyncTSComponent context, IntercomConfig system) {
        super(context);
        this.system = system;
    }

    @Override
    protected final void onStart() {
        Log.logWithLevel("Intercom2 node " + system.localName + " with " + system.peers.size() + " peers", 15, "intercom2");
    }

    /** A direct intercom connection is allowed to the configured peers only. */
    public final boolean accepts(String host) {
        return host != null && isEssential() && system.peers.contains(host);
    }
}
