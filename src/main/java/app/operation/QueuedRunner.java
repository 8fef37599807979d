/*
 * Runs blocking operations one at a time. enqueue starts an operation at once when none is active
 * and otherwise queues it, keeping a 200 ms drain timer armed while the queue is non-empty. drain
 * discards operations that were shut down while they waited and starts the next live one. On
 * destroy the timer is cancelled and every queued operation is given the stop-called outcome.
 */
package app.operation;

import app.collections.RingDeque;

public final class QueuedRunner extends ImmediateShutdown {
    final RingDeque queue;
    /**
     * Mirrors whether drainTask is currently scheduled; setScheduled acts only on a change, so at
     * most one drain is pending.
     */
    boolean scheduled;
    /**
     * Incremented for each operation started; while it is non-zero, new operations wait in the
     * queue.
     */
    int activeCount;
    private final Runnable drainTask;
    private final Runnable resumeTask;

    public QueuedRunner(SyncTSComponent component) {
        super(component);
        queue = new RingDeque();
        drainTask = new ClearFlagRunnable(this);
        resumeTask = new CompletionTask(this);
    }

    /**
     * drain itself does not check activeCount, so it starts the next live operation even while
     * another is counted as active.
     */
    static void drain(QueuedRunner runner) {
        if(!runner.isShutDown()) {
            BlockingOperation operation;
            // Skip operations that were shut down while waiting in the queue
            do {
                if(runner.queue.isEmpty()) {
                    runner.setScheduled(false);
                    return;
                }

                operation = (BlockingOperation)runner.queue.removeFirst();
            } while(operation.isShutDown());

            runner.runNext(operation);
        }

    }

    private void setScheduled(boolean value) {
        if(scheduled != value) {
            if(value) {
                context.scheduleDelayed(200L, drainTask);
            } else {
                context.cancelTask(drainTask);
            }

            scheduled = value;
        }
    }

    static Runnable getDrainTask(QueuedRunner runner) {
        return runner.drainTask;
    }

    private void runNext(BlockingOperation operation) {
        setScheduled(!queue.isEmpty());
        ++activeCount;
        operation.start();
        operation.addRunnable(resumeTask);
    }

    public final void enqueue(BlockingOperation operation) {
        if(!operation.isShutDown()) {
            // A runner that has already shut down hands the operation to onBegin instead of
            // queueing it.
            if(isShutDown()) {
                operation.onBegin();
            } else if(activeCount != 0) {
                queue.addLast(operation);
                setScheduled(true);
            } else {
                runNext(operation);
            }

        }
    }

    @Override
    protected final void onDestroy() {
        setScheduled(false);
        OperationUtil.writeAll(queue, Outcome.stopCalled);
        queue.clear();
    }
}
