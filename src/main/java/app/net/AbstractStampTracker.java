package app.net;

import app.collections.BidirectionalValueIterator;
import app.collections.HashMultiMap;
import app.collections.ObjectSet;
import app.core.CallbackQueue;
import app.core.Tasks;
import app.operation.HasContext;
import app.operation.ManagedChild;
import app.operation.NoopShutdown;
import app.operation.ResultCodes;
import app.operation.ShutdownAction;
import app.operation.ShutdownNotifier;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;

/**
 * phase: 0 idle, 1 after flusher and cleanup are posted, 2 after completePhase. pendingFlags is
 * the acknowledged stamp and requestedFlags the highest requested one.
 */
public abstract class AbstractStampTracker implements HasContext {
    private SyncTSComponent transport;
    private short phase;
    private boolean stopped;
    private Stamp pendingFlags = Stamp.NONE;
    private Stamp requestedFlags = Stamp.NONE;
    protected Stamp currentFlags = Stamp.NONE;
    private final HashMultiMap pendingRequests =
            new HashMultiMap();
    private final Runnable cleanupTask = new BackgroundStartTask(this);

    public final CallbackQueue flusher;

    protected AbstractStampTracker(SyncTSComponent context) {
        flusher = new CallbackQueue();
        transport = context;
    }

    static short phaseOf(AbstractStampTracker channel) {
        return channel.phase;
    }

    static void completePhase(AbstractStampTracker channel) {
        channel.phase = 2;
    }

    static boolean isStopped(AbstractStampTracker channel) {
        return channel.stopped;
    }

    static SyncTSComponent transportOf(AbstractStampTracker channel) {
        return channel.transport;
    }

    /**
     * Completes every request at or below max, or all of them when max is null. Their listeners
     * are removed from the map and posted together as one batch.
     */
    private void notifyFlags(CodedReason result, Stamp max) {
        final ObjectSet listeners = new ObjectSet();
        final BidirectionalValueIterator it = pendingRequests.entryIterator();
        while (it.hasNext()) {
            final Stamp current = (Stamp) it.next();
            if (max == null || current.isNotNewerThan(max)) {
                listeners.add(it.currentValue());
                it.remove();
            }
        }
        transport.scheduleNow(new ConnectionBatchTask(this, listeners, result));
    }

    public final ManagedChild requestFlags(Stamp min) {
        // Must be called on the transport thread.
        transport.checkThread(this);
        requestedFlags = Stamp.merge(min, requestedFlags);
        final ManagedChild shutdown;
        // A stopped channel returns a no-op. A stamp already acknowledged returns a no-op carrying
        // 40029.
        if (stopped) {
            shutdown = NoopShutdown.create(transport);
        } else if (min.isNotNewerThan(pendingFlags)) {
            shutdown = NoopShutdown.createWith(transport, 40029,
                    "Generic error");
        } else {
            // Flusher and cleanup are posted only on the first request after phase 0.
            if (phase == 0) {
                phase = 1;
                transport.scheduleNow(flusher);
                transport.scheduleNow(cleanupTask);
            }

            final ShutdownNotifier basicShutdown = new ShutdownNotifier(transport);
            shutdown = basicShutdown;
            pendingRequests.put(min, basicShutdown);
            // When the notifier finishes, its map entry is removed.
            basicShutdown.addRunnable(Tasks.bindTwo(
                    pendingRequests, min, basicShutdown));
        }
        return shutdown;
    }

    public final ShutdownAction wrapStream(ShutdownAction wrapped) {
        // The wrapper is queued as a fire callback, then directly, and the flusher-wrapped form is
        // returned.
        final OnceTask wrapper = new OnceTask(this, wrapped);
        transport.scheduleDirect(flusher.wrapForFire(wrapper));
        transport.scheduleDirect(wrapper);
        return transport.wrapCancellable(flusher.wrap(wrapper));
    }

    public final boolean isClosed() {
        return stopped;
    }

    /**
     * Acknowledges requests up to the given stamp and completes the pending
     * ones it covers.
     *
     * @param max the maximum stamp that is acknowledged
     */
    public final void setFlags(final Stamp max) {
        // Covered requests are completed with TIMEOUT. setFlags also clears stopped.
        final CodedReason currentResult = ResultCodes.TIMEOUT;
        stopped = false;
        pendingFlags = Stamp.merge(pendingFlags, max);
        notifyFlags(currentResult, max);
        // Phase returns to 0 when nothing is requested beyond the acknowledged stamp. Otherwise
        // cleanup is posted unless phase is already 1.
        if (!requestedFlags.isNewerThan(pendingFlags)) {
            phase = 0;
        } else if (phase != 1) {
            transport.scheduleNow(cleanupTask);
            phase = 1;
        }
        transport.scheduleNow(
                flusher
                );
    }

    protected abstract void onReset();

    public final void shutdownChannel() {
        // All pending requests are completed with SUCCESS, whatever their stamp.
        stopped = true;
        phase = 0;

        transport.scheduleNow(flusher);
        notifyFlags(ResultCodes.SUCCESS, null);
    }

    public final boolean isActive() {
        return phase > 0;
    }

    @Override
    public final SyncTSComponent getContext() {
        return transport;
    }
}
