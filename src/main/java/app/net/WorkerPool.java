package app.net;

import app.collections.ElementIterator;
import app.collections.LinkedList;
import app.core.StrBuilder;

/*
 * Keeps idle worker threads for reuse and starts a new one when none is idle.
 */
public final class WorkerPool {
    /**
     * This object is the lock for all pool state.
     */
    private final TimedWaiter logger = TimedWaiter.forObject("ThreadPool");

    private final LinkedList idleThreads = new LinkedList();
    private final LinkedList allThreads = new LinkedList();
    private boolean running = true;
    private final int maxThreads;
    private int createdCount = 0;
    private int activeCount = 0;

    WorkerPool(final int maxThreadCount) {
        maxThreads = maxThreadCount;
    }

    final int getMaxThreads() {
        return maxThreads;
    }

    /**
     * Puts a thread back on the idle list, or releases it when the pool
     * is no longer running.
     */
    final void releaseThread(ReusableThread t) {
        synchronized (logger) {
            if (running) {
                // Idle threads are added and taken at the front, so the most recently released
                // thread is reused first.
                idleThreads.addFirst(t);
            } else {
                // Once the pool is not running, returned threads are released rather than kept.
                t.release();
            }
        }
    }

    /**
     * Returns an idle thread, or creates and starts a new one.
     */
    final ReusableThread acquireThread() {
        ReusableThread result;
        synchronized (logger) {
            // A new thread is started when the pool is not running or none is idle.
            if (!running || idleThreads.size() == 0) {
                result = new ReusableThread(this);
                allThreads.add(result);
                result.start();
                ++createdCount;
                ++activeCount;

            } else {
                ++activeCount;
                result = (ReusableThread) idleThreads.removeFirst();
            }
        }
        return result;
    }

    final void removeThread(ReusableThread pooledThread) {
        synchronized (logger) {
            idleThreads.remove(pooledThread);
            allThreads.remove(pooledThread);
        }
    }

    final String describeThreads() {
        synchronized (logger) {
            final StrBuilder text = new StrBuilder();
            final ElementIterator it = allThreads.mapIterator();
            while (it.hasNext()) {
                ReusableThread curr = (ReusableThread) it.next();
                OctoThread task = curr.getTask();
                // A thread with no task is reported as sleeping. Last start times are printed in
                // hex.
                if (task == null) {
                    text.appendStringOrNull("Sleeping Thread (0x").
                            appendStringOrNull(Long.toHexString(curr.getLastStart())).appendStringOrNull(")\n\n");
                } else {
                    text.appendStringOrNull("Thread: ").appendStringOrNull(task.getName()).
                            appendStringOrNull(" (0x").
                            appendStringOrNull(Long.toHexString(curr.getLastStart())).appendStringOrNull(")\n");
                    text.appendStringOrNull("Stacktrace:\n").appendStringOrNull(task.describeState()).appendStringOrNull("\n\n");
                }
            }
            return text.toString();
        }
    }
}
