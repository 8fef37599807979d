/*
 * Reports success to the listener only when the examiner's current state is not connected and its
 * last activity is later than the deadline given at construction.
 */
package app.net;

import app.operation.ResultCodes;
import app.operation.ShutdownNotifier;

public final class TimeoutChecker implements Runnable {
    final ProxyExaminer owner;
    private final long deadline;
    private final ShutdownNotifier listener;

    TimeoutChecker(ProxyExaminer proxyExaminer, long successTime, ShutdownNotifier listener) {
        this.owner = proxyExaminer;
        this.deadline = successTime;
        this.listener = listener;
    }

    @Override
    final public void run() {
        final ProxyState state = this.owner.currentState();
        if (!state.connected && state.lastActivity > this.deadline) {
            //OK
            this.listener.accepts(ResultCodes.SUCCESS);
        }
    }
}
