package app.net;

import app.collections.ObjectHashMap;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;

/**
 * The P2P (intercom2) socket handler of a stream manager: it holds the local name, key and peer
 * table of the configuration and answers which intercom hosts may be reached directly.
 */
public final class SocketHandler extends SchedulingShutdown {
    public final IntercomConfig system;

    /** This node's own intercom address (its local name). */
    private final IntercomAddress primary;
    /** Listeners of this node's intercom ports, by port. */
    private final ObjectHashMap listeners = new ObjectHashMap();
    /** Peer models of the peers in use, by super id. */
    final ObjectHashMap models = new ObjectHashMap();

    public SocketHandler(SyncTSComponent context, IntercomConfig system) {
        super(context);
        this.system = system;
        this.primary = new IntercomAddress(system.localName, 0);
    }

    public final IntercomAddress getPrimary() {
        return primary;
    }

    /** Intercom work runs on a started handler: the first user starts it. */
    final void ensureReady() {
        if (!isStarted()) {
            start();
        }
    }

    /** The peer model for a super id, or null when the peer is not in use. */
    final PeerModel findModel(String superId) {
        return (PeerModel) models.transform(superId);
    }

    /** A listener takes the port; a later listener on the same port replaces it. */
    final void register(int port, Listener listener) {
        listeners.put(Integer.valueOf(port), listener);
    }

    /** Whether a listener holds the port. */
    final boolean contains(int port) {
        return listeners.contains(Integer.valueOf(port));
    }

    /** An endpoint connected to the port goes to the port's listener; with none it is refused. */
    final void register(DualEndpoint endpoint, int port) {
        Listener listener = (Listener) listeners.transform(Integer.valueOf(port));
        if (listener == null) {
            endpoint.sendText("Nothing listens on intercom port " + port);
        } else {
            listener.deliver(endpoint);
        }
    }

    @Override
    protected final void onStart() {
        Log.logWithLevel("Intercom2 node " + system.localName + " with " + system.peers.size() + " peers", 15, "intercom2");
    }

    /** A direct intercom connection is allowed to the configured peers only. */
    public final boolean accepts(String host) {
        return host != null && isStillRunning() && system.peers.contains(host);
    }
}
