/*
 * When run, closes the dispatcher with its code, but only while it still runs and attemptShutdown
 * returns true.
 */
package app.net;

public final class DeferredCheckTask implements Runnable {
    final PrefixDispatcher owner;

    DeferredCheckTask(PrefixDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void run() {
        if (this.owner.isStillRunning() && PrefixDispatcher.attemptShutdown(this.owner)) {
            PrefixDispatcher.closeWithCode(this.owner);
        }
    }
}
