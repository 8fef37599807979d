package app.net;

/**
 * The dispatcher's flush task: once no octoport is registered and the base has no delay left,
 * the dispatcher retires and shuts down (40120).
 */
public final class OctogramRetireTask implements Runnable {
    final OctogramDispatcher owner;

    OctogramRetireTask(OctogramDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (OctogramDispatcher.getBases(this.owner) != null) {
            OctogramDispatcher.shutdownAfterLinger(this.owner);
        }
    }
}
