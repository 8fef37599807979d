/*
 * When run, shuts down the dispatcher's unused handlers, but only while the dispatcher still runs
 * and takeHandlersIfIdle returns non-null.
 */
package app.net;

public final class CloseCheckTask implements Runnable {
    final DispatchHttp owner;

    public CloseCheckTask(DispatchHttp dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void run() {
        if (this.owner.isStillRunning() && DispatchHttp.takeHandlersIfIdle(this.owner) != null) {
            DispatchHttp.shutdownUnused(this.owner);
        }
    }
}
