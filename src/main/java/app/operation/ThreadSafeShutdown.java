/*
 * Adds locking and ordered shutdown work to the status object. shutdownWithStatus sets the final
 * status under syncLock, runs the registered shutdown callbacks once outside the lock, then tries
 * to run the pending shutdown tasks. activeShutdownCount holds those tasks back while callbacks
 * are running and while ids registered through registerId are outstanding; unregisterId releases
 * them. tryRunNow queues an action with the pending tasks until they have run, and runs it at once
 * after that; tryQueue withdraws an action.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.HashArraySet;
import app.collections.ObjectSet;
import app.net.Assert;
import app.net.Log;
import app.net.TimedWaiter;

/**
 * All state is guarded by syncLock. Shutdown callbacks run once, outside the lock. Pending tasks
 * wait until activeShutdownCount returns to zero after shutdown; they then run once and the set
 * becomes null, which isShutdownComplete reports.
 */
public class ThreadSafeShutdown extends AbstractStatusObject implements StatusTask {
    /**
     * Swapped to null when its tasks run, which is the state isShutdownComplete reports; tryRunNow
     * and tryQueue test for that null.
     */
    private HashArraySet pendingShutdownTasks;
    /**
     * Swapped to null by runCallbacks, so the callbacks run at most once.
     */
    private HashArraySet shutdownCallbacks;
    /**
     * Counts registered ids plus any shutdown whose callbacks are in progress; pending tasks run
     * only when it is zero.
     */
    private int activeShutdownCount;
    private final ObjectSet idSet;
    protected final TimedWaiter syncLock;

    public ThreadSafeShutdown() {
        pendingShutdownTasks = new HashArraySet(7);
        shutdownCallbacks = new HashArraySet(7);
        activeShutdownCount = 0;
        idSet = new ObjectSet();
        syncLock = TimedWaiter.forObject(this);
    }

    /**
     * Lets several objects share one monitor, so their state changes are serialised together.
     */
    public ThreadSafeShutdown(TimedWaiter lock) {
        pendingShutdownTasks = new HashArraySet(7);
        shutdownCallbacks = new HashArraySet(7);
        activeShutdownCount = 0;
        idSet = new ObjectSet();
        syncLock = lock;
    }

    /**
     * Copies and nulls the set under the lock, so two threads that reach zero together cannot both
     * run the tasks; the tasks themselves run without the lock.
     */
    private void runPendingShutdownTasks() {
        HashArraySet tasks;
        synchronized(syncLock) {
            if(!isShutDown() || activeShutdownCount > 0) {
                return;
            }

            if(pendingShutdownTasks == null) {
                return;
            }

            tasks = pendingShutdownTasks;
            pendingShutdownTasks = null;
        }

        ElementIterator iterator = tasks.newIterator();

        while(true) {
            if(iterator.hasNext()) {
                ((Runnable)iterator.next()).run();
                continue;
            }

            return;
        }
    }

    /**
     * Records the outcome as stopReason in the same locked step that claims the callbacks.
     */
    private void runCallbacks(Outcome outcome) {
        HashArraySet callbacks;
        synchronized(syncLock) {
            if(shutdownCallbacks == null) {
                return;
            }

            callbacks = shutdownCallbacks;
            shutdownCallbacks = null;
            stopReason = outcome;
        }

        ElementIterator iterator = callbacks.newIterator();

        while(true) {
            if(iterator.hasNext()) {
                ((ShutdownAction)iterator.next()).run();
                continue;
            }

            return;
        }
    }

    /**
     * payload and statusText read under syncLock, so they see the reason and code that
     * setFinalStatus set together.
     */
    @Override
    public final Object payload() {
        synchronized(syncLock) {
            return super.payload();
        }
    }

    /**
     * Accepts only a running code, and only while the object is still running; the previous code
     * is returned either way. For example, at 10000, setStatusIfRunning(10004) returns 10000 and
     * leaves 10004. After shutdown it returns the shutdown code and changes nothing.
     */
    protected final int setStatusIfRunning(int code) {
        int previous;
        if(!StatusCodes.isRunningCode(code)) {
            Log.logWithLevel("Not a running status " + StatusCodes.describeStatus(code), 5, "MTShutdn");
            previous = super.statusCode;
        } else {
            synchronized(syncLock) {
                if(isStillRunning()) {
                    previous = super.statusCode;
                    super.statusCode = code;
                } else {
                    previous = super.statusCode;
                }
            }
        }

        return previous;
    }

    /**
     * Returns true when the action was queued to run with the pending shutdown tasks, and false
     * when those have already run and the action ran at once on this thread.
     */
    @Override
    public final boolean tryRunNow(ShutdownAction action) {
        boolean queued;
        synchronized(syncLock) {
            if(pendingShutdownTasks != null) {
                pendingShutdownTasks.add(action);
                queued = true;
                return queued;
            }
        }

        action.run();
        queued = false;
        return queued;
    }

    @Override
    protected final boolean shutdownWithStatus(int code, Object reason) {
        boolean reasonOk;
        boolean result;
        Object transformed;
        int finalCode;
        reasonOk = false;

        finalCode = code;
        // A running code is never accepted as a final status; for example, 10004 is logged and
        // replaced by 40025.
        if(!StatusCodes.isShutdownCode(code)) {
            Log.logWithLevel("Not a shutdown status " + StatusCodes.describeStatus(code), 5, "MTShutdn");
            finalCode = 40025;
        }

        synchronized(syncLock) {
            // Only the first shutdown wins; later calls return false.
            if(isShutDown()) {
                result = false;
                return result;
            }

            transformed = transformReason(finalCode, reason);
            // transformReason may itself lead to a shutdown. If that shutdown has already run its
            // callbacks there is nothing left to do; otherwise this call carries on with the
            // status already set.
            if(isShutDown()) {
                if(shutdownCallbacks == null) {
                    result = true;
                    return result;
                }
            } else {
                // transformReason must keep success as success: the transformed reason is SUCCESS
                // exactly when the given reason was.
                result = transformed == ResultCodes.SUCCESS;
                if(reason == ResultCodes.SUCCESS) {
                    reasonOk = true;
                }

                if(result != reasonOk) {
                    Assert.assertThat(false, "prirono.syncexec2.shutdown.MTEvtShutdown.java(MTEvtShutdown.java:479)");
                }

                setFinalStatus(finalCode, transformed);
            }

            getOrCreateStopReason();
            // Holds the pending tasks back until the callbacks below have finished.
            ++activeShutdownCount;
        }

        runCallbacks(stopReason);
        synchronized(syncLock) {
            --activeShutdownCount;
        }

        runPendingShutdownTasks();
        result = true;
        return result;
    }

    /**
     * A hook for subclasses, called under syncLock; the default keeps the reason unchanged.
     */
    protected Object transformReason(int code, Object reason) {
        return reason;
    }

    /**
     * Returns true whenever the pending set still exists, whether or not the action was in it, and
     * false once the pending tasks have run.
     */
    @Override
    public final boolean tryQueue(ShutdownAction action) {
        boolean removed;
        synchronized(syncLock) {
            if(pendingShutdownTasks != null) {
                pendingShutdownTasks.remove(action);
                removed = true;
                return removed;
            }
        }

        removed = false;
        return removed;
    }

    /**
     * Each id registered before shutdown delays the pending tasks until unregisterId releases it,
     * and ids must be unique. After shutdown nothing is registered and the method returns false.
     */
    protected final boolean registerId(Object id) {
        synchronized(syncLock) {
            if(!isShutDown()) {
                activeShutdownCount++;
                if(!idSet.add(id)) {
                    Assert.assertThat(false, "id exists: " + id);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Releasing the last id after shutdown runs the pending tasks. For example, with one id
     * registered, the count stands at 1 once the shutdown callbacks finish; this call drops it to
     * 0 and the tasks run.
     */
    protected final void unregisterId(Object id) {
        synchronized(syncLock) {
            if(!idSet.remove(id)) {
                Assert.assertThat(false, "id did not exists when allowing: " + id);
            }

            if(activeShutdownCount <= 0) {
                Log.logWithLevel("Cannot allow shutdown", 5, "MTShutdn");
                return;
            }

            --activeShutdownCount;
        }

        runPendingShutdownTasks();
    }

    @Override
    public final boolean isShutdownComplete() {
        return pendingShutdownTasks == null;
    }

    @Override
    public final String statusText() {
        synchronized(syncLock) {
            return super.statusText();
        }
    }
}
