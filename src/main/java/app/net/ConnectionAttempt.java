/*
 * Wraps a StandardShutdown operation for one connection attempt owned by a ProxyExaminer, with
 * static helpers that record a pending Stamp, end the attempt with fixed codes, or chain two
 * attempts.
 */
package app.net;

import app.operation.StandardShutdown;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

public final class ConnectionAttempt extends StandardShutdown {
    private Stamp pendingRequest;
    final ProxyExaminer owner;

    public ConnectionAttempt(ProxyExaminer owner, SyncTSComponent host) {
        super(host);
        this.owner = owner;
    }

    static Stamp getPending(ConnectionAttempt attempt) {
        return attempt.pendingRequest;
    }

    /**
     * The request is stored before the shutdown with 40001, so it is already set when the shutdown
     * runs.
     */
    static ConnectionAttempt setPending(ConnectionAttempt attempt, Stamp request) {
        attempt.pendingRequest = request;
        attempt.shutdownWithCode(40001);
        return attempt;
    }

    protected final boolean registerChild(TaskHost child) {
        return super.registerChild(child);
    }

    /**
     * Registers on next an AttemptChainTask preventor that refers to both attempts.
     */
    static void chain(ConnectionAttempt first, ConnectionAttempt next) {
        next.addPreventor(new AttemptChainTask(first, next));
    }

    static ConnectionAttempt start(ConnectionAttempt attempt) {
        attempt.shutdownWithCode(40029);
        return attempt;
    }
}
