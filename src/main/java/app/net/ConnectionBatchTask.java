package app.net;

import app.collections.ObjectSet;
import app.operation.ShutdownNotifier;
import app.operation.CodedReason;

/**
 * Ends a batch of flag requests of an AbstractStampTracker: every request's notifier shuts down with
 * the result.
 */
final class ConnectionBatchTask implements Runnable {
    final AbstractStampTracker owner;
    private final ObjectSet listeners;
    private final CodedReason result;

    ConnectionBatchTask(AbstractStampTracker owner, ObjectSet listeners, CodedReason result) {
        this.owner = owner;
        this.listeners = listeners;
        this.result = result;
    }

    @Override
    public final void run() {
        final Object[] notifiers = listeners.toArray();
        for (int i = 0; i < notifiers.length; i++) {
            ((ShutdownNotifier) notifiers[i]).accepts(result);
        }
    }
}
