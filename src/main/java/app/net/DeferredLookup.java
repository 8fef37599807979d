package app.net;

/** Runs a stand-in's lookup call on the packet socket it stands in for, on the socket's component. */
public final class DeferredLookup implements Runnable {
    final ConnectionComponent owner;
    private final int key;
    private final Object fallback;

    DeferredLookup(ConnectionComponent owner, int key, Object fallback) {
        this.owner = owner;
        this.key = key;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        ConnectionComponent.getState(this.owner).source.lookup(this.key, this.fallback);
    }
}
