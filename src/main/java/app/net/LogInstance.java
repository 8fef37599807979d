/*
 * Worker thread for one NormalLog: runTask calls configureFromContext, then finishShutdown, and
 * always calls stopWorker, even on failure; any throwable is printed to standard error before
 * MonotonicClock.exit.
 */
package app.net;

public final class LogInstance extends OctoThread {
    final NormalLog owner;

    LogInstance(NormalLog normalLog, String monitorName) {
        super(monitorName, 5);
        this.owner = normalLog;
    }

    @Override
    public final void handleError(Throwable t) {
        System.err.println("LogInstance caught a throwable, and unable to continue nor log it:\n" + MonotonicClock.stackTraceOf(t));
        MonotonicClock.exit();
    }

    @Override
    public final void runTask() {
        try {
            NormalLog.configureFromContext(this.owner);
            NormalLog.finishShutdown(this.owner);
        } finally {
            NormalLog.stopWorker(this.owner);
        }
    }
}
