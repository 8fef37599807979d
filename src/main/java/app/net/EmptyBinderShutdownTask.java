package app.net;

/**
 * Runs once the last prefix of a binder is gone: if the binder is still empty, its handlers are
 * drained and it shuts down as unused.
 */
public final class EmptyBinderShutdownTask implements Runnable {
    final PrefixBinder owner;

    EmptyBinderShutdownTask(PrefixBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (PrefixBinder.drainIfEmpty(this.owner) != null) {
            PrefixBinder.shutdownUnused(this.owner);
        }
    }
}
