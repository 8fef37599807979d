/*
 * Runs a bounded number of attempts over indexed alternatives and ends its retry loop when all of
 * them have failed; the subclass ends the operation on success. initAttempts sizes the slot
 * arrays, starts a connector child and calls restart, which resets the results and runs
 * runAttempts. That method fills free slots round-robin up to concurrency, moves attempts past
 * their startTime to a pending list, and reschedules itself through runnable. Each attempt's
 * onDestroy clears its slot, records its status and reschedules runnable.
 */
package app.operation;

import app.collections.LinkedList;
import app.core.StrBuilder;
import app.net.AbstractChannel;
import app.net.Assert;
import app.net.Log;
import app.net.Sequence;
import app.net.ProxyConfig;

public abstract class ParallelAttempt extends SchedulingShutdown
{
    public Sequence addPolicy = Sequence.NONE;
    /**
     * Caps how many slot visits one restart allows; each restart uses the smaller of this and
     * attemptCount.
     */
    public int maxAttempts = Integer.MAX_VALUE;
    /**
     * The number of simultaneously active attempts before runAttempts waits for nextRetryTime;
     * each success lowers it by one, down to 1.
     */
    public int concurrency = 1;
    /**
     * Copied into each attempt: deadline is creation time plus timeoutMs, and startTime is
     * creation time plus retryTimeoutMs, after which expireAttempts moves the attempt out of its
     * slot.
     */
    public int timeoutMs = 1000;
    public int retryTimeoutMs = 7000;
    /**
     * Attempts that left their slot, either by expiring or through runAttempts's mode checks, but
     * have not ended; onDestroy finishes those still running.
     */
    private final LinkedList operations = new LinkedList();
    private final Runnable runnable = new StartRunner(this);
    protected final String name;
    private int attemptCount;
    private int activeCount;
    /**
     * The last status per index, where 0 means nothing has been recorded since the last restart;
     * it is read for the failure summary.
     */
    private int[] attemptResults;
    private OperationAttempt[] activeAttempts;
    private int worstStatus;
    private AbstractChannel connector;
    /**
     * nextIndex is the round-robin cursor, remainingAttempts is the number of visits left in this
     * round, and nextRetryTime is the latest deadline among active attempts.
     */
    private int nextIndex;
    private int remainingAttempts;
    private long nextRetryTime;

    // Moves expired attempts (or all of them when a proxy change is given) to the pending shutdown list.
    private void expireAttempts(long now, ProxyConfig transport)
    {
        int count = this.attemptCount;
        for (int i = 0; i < count; i++)
        {
            OperationAttempt testOperation = this.activeAttempts[i];
            if (testOperation == null)
            {
                continue;
            }

            // Example: an attempt created at 0 with retryTimeoutMs 7000 stays active while now is
            // below 7000, raising nextRetryTime to its deadline. From 7000 on, or whenever a proxy
            // change is passed, it moves to operations.
            if (transport == null && testOperation.startTime > now)
            {
                this.nextRetryTime = Math.max(this.nextRetryTime, testOperation.deadline);
            }
            else
            {
                this.activeAttempts[i] = null;
                this.activeCount -= 1;
                this.operations.add(testOperation);
            }
        }
    }

    private void recordResult(OperationAttempt operation)
    {
        int statusCode = operation.statusCode();
        this.attemptResults[OperationAttempt.getOwnerIndex(operation)] = statusCode;

        // Each success lowers concurrency by one, stopping at 1, and never counts toward
        // worstStatus.
        if (statusCode == 40001)
        {
            if (this.concurrency > 1)
            {
                this.concurrency -= 1;
            }
        }
        else if (statusPriority(statusCode) > statusPriority(this.worstStatus))
        {
            // Example: a worst status of 40029 (priority 0) is replaced by 40027 (100), which is
            // replaced by 40104 (800); a later 40027 leaves 40104 in place.
            this.worstStatus = statusCode;
        }
    }

    private void restart()
    {
        // Counts the attempts that ended with 40027 in the previous round, only so they can be
        // logged, while clearing every recorded result.
        int retryCount = 0;
        for (int i = 0; i < this.attemptCount; i++)
        {
            if (this.attemptResults[i] == 40027)
            {
                retryCount += 1;
            }
            this.attemptResults[i] = 0;
        }

        // 40029 has priority 0, so any other failure recorded later replaces it.
        this.worstStatus = 40029;

        if (retryCount != 0)
        {
            Log.logWithLevel(("Restarting " + this + "\n" + retryCount + " attempts previously failed with Communication Impossible"), 15, this.name);
        }

        // A proxy change moves every active attempt to the pending list; without one, only
        // attempts whose startTime is at or before 0 move.
        this.expireAttempts(0L, (this.context.getTimeline().system.checkProxyChange()));
        this.remainingAttempts = Math.min(this.maxAttempts, this.attemptCount);
        this.runAttempts();
    }

    // Starts further attempts until the concurrency limit is reached, then reschedules itself or gives up.
    private void runAttempts()
    {
        if (!(this.isStillRunning()))
        {
            return;
        }

        long now = this.context.currentMillis();
        this.nextRetryTime = 0L;
        this.expireAttempts(now, null);

        int index;
        int worstIndex;
        // The loop keeps visiting slots while visits remain and either a slot is free under
        // concurrency or nextRetryTime has passed. Example: with concurrency 1 and one active
        // attempt whose deadline is now+1000, the loop stops and the method reschedules itself for
        // that deadline.
        while ((this.remainingAttempts > 0) && !((this.activeCount >= this.concurrency) && (now < this.nextRetryTime)))
        {
            boolean shouldStop = false;
            index = this.nextIndex;
            // An occupied slot is skipped, but it still uses up a visit.
            if (this.activeAttempts[index] != null)
            {
                shouldStop = true;
            }
            else
            {
                OperationAttempt operation = this.createAttempt(index);

                if (OperationAttempt.getOwner(operation) != null)
                {
                    Assert.assertLogged(false, "examplevendor.syncexec2.operations.OperationAttemptParallel.java(OperationAttemptParallel.java:362)");
                }

                if (operation.context != this.context)
                {
                    Assert.assertLogged(false, "examplevendor.syncexec2.operations.OperationAttemptParallel.java(OperationAttemptParallel.java:363)");
                }

                boolean isTransportWorse = false;
                // A fresh attempt is tagged with the system's current mode and started. An attempt
                // that is already tagged goes to the pending list if its startTime has passed, or
                // if its mode's second value is lower than the connector's current one.
                if (OperationAttempt.getAttemptAdd(operation) == null)
                {
                    OperationAttempt.setAttemptAdd(operation, this.context.getTimeline().system.currentMode());

                    operation.start();
                }
                else if (operation.startTime <= this.context.currentMillis())
                {
                    isTransportWorse = true;
                }
                else if (OperationAttempt.getAttemptAdd(operation).second < this.connector.currentMode().second)
                {
                    this.context.getTimeline().system.checkProxyChange();
                    isTransportWorse = true;
                }

                OperationAttempt.setOwnerIndex(operation, index);

                // Attempts that were created already shut down, such as those from newAttempt, are
                // recorded at once and use up a visit.
                if (operation.isShutDown())
                {
                    this.recordResult(operation);
                    shouldStop = true;
                }
                else if (!(this.isStillRunning()))
                {
                    // The operation stopped during creation, so the attempt is handed to
                    // finishAttempt instead of being owned, and the check at the end of the loop
                    // returns.
                    operation.finishAttempt();
                }
                else
                {
                    OperationAttempt.setOwner(operation, this);
                    this.attemptResults[index] = operation.statusCode();

                    if (isTransportWorse)
                    {
                        this.operations.add(operation);
                    }
                    else
                    {
                        this.activeCount += 1;
                        this.activeAttempts[index] = operation;
                        this.nextRetryTime = Math.max(this.nextRetryTime, operation.deadline);
                        shouldStop = true;
                    }
                }
            }

            if (shouldStop)
            {
                // Advances round-robin; with three indexes, index 2 wraps to 0.
                this.nextIndex += 1;

                if (this.nextIndex >= this.attemptCount)
                {
                    this.nextIndex = 0;
                }

                this.remainingAttempts -= 1;

                // Running out of visits resets the cursor, so the next restart begins at index 0.
                if (this.remainingAttempts <= 0)
                {
                    this.nextIndex = 0;
                }
            }

            if (!(this.isStillRunning()))
            {
                return;
            }
        }

        if (this.remainingAttempts > 0)
        {
            this.context.scheduleAfterTicks(this.nextRetryTime, 100, this.runnable);

            return;
        }

        // No visits remain but attempts are still active, so the method wakes up when the latest
        // of them reaches its startTime and can be expired.
        if (this.activeCount != 0)
        {
            OperationAttempt[] aliveOperations = this.activeAttempts;
            long maxStart = 0;

            worstIndex = 0;

            for (int count = aliveOperations.length; worstIndex < count; worstIndex += 1)
            {
                OperationAttempt aliveOperation = aliveOperations[worstIndex];

                if (aliveOperation != null)
                {
                    maxStart = Math.max(maxStart, aliveOperation.startTime);
                }
            }

            this.context.scheduleAfterTicks(maxStart, 100, this.runnable);

            return;
        }

        // Nothing is active and no visits are left, so every attempt has failed; each index with a
        // recorded status is logged with its description.
        StrBuilder summary = new StrBuilder();
        summary.appendObject(this).appendStringOrNull(": All communication attempts have failed");

        for (index = 0; index < this.attemptCount; index += 1)
        {
            int suicide = this.attemptResults[index];

            if (suicide != 0)
            {
                summary.appendString("\n  ").appendStringOrNull(this.describeAttempt(index));
                summary.appendString(": ").appendStringOrNull(StatusCodes.describeStatus(suicide));
            }
        }

        Log.logWithLevel((summary.toString()), 12, this.name);

        this.context.cancelTask(this.runnable);

        // The connector was created and started in initAttempts; after all attempts fail, it is
        // started again through startIfNeeded.
        this.connector.startIfNeeded();
    }

    public ParallelAttempt(SyncTSComponent context, String name)
    {
        super(context);
        this.name = name;
    }

    // Higher values win when choosing the status that describes the overall failure.
    private static int statusPriority(int statusCode)
    {
        int priority;
        switch (statusCode)
        {
            case 40029:
                priority = 0;
                break;
            case 40027:
                priority = 100;
                break;
            case 40108:
                priority = 1000;
                break;
            case 40104:
                priority = 800;
                break;
            default:
                priority = 500;
        }

        return priority;
    }

    /**
     * Must return an attempt of this context with no owner; runAttempts starts it unless its mode
     * is already set.
     */
    protected abstract OperationAttempt createAttempt(int index);

    protected abstract String describeAttempt(int index);

    protected final void initAttempts(int size)
    {
        this.attemptCount = size;

        this.attemptResults = new int[size];
        this.activeAttempts = new OperationAttempt[size];

        this.connector = (new OwnedOperation(this, this.context, this.addPolicy, this, this.name));

        this.addChild(this.connector);
        this.connector.start();

        this.restart();
    }

    /** Starts the next attempt now, e.g. when one has given up waiting. */
    protected final void startNext()
    {
        this.runAttempts();
    }

    protected final OperationAttempt newAttempt(int statusCode)
    {
        // The attempt is shut down with statusCode inside its constructor, so runAttempts records
        // its status right away and it never occupies a slot.
        return new OperationAttempt(this.context, statusCode, (byte) 0);
    }

    @Override
    protected final void onDestroy()
    {
        this.context.cancelTask(this.runnable);

        // Long.MAX_VALUE makes every active attempt count as expired, so all of them move to the
        // pending list.
        expireAttempts(Long.MAX_VALUE, null);

        while (!(this.operations.isEmpty()))
        {
            OperationAttempt attempt = (OperationAttempt)this.operations.removeFirst();

            if (attempt.isShutDown())
            {
                continue;
            }

            if (OperationAttempt.getOwner(attempt) != this)
            {
                Assert.assertLogged(false, "examplevendor.syncexec2.operations.OperationAttemptParallel.java(OperationAttemptParallel.java:465)");
            }

            // Detaching first makes the attempt's onDestroy skip the slot and result bookkeeping
            // on this owner.
            OperationAttempt.setOwner(attempt, null);

            attempt.finishAttempt();
        }

        super.onDestroy();
    }

    /**
     * These package-level accessors let OperationAttempt.onDestroy and helper runnables reach
     * private state; onDestroy uses the slot array, the active count, the pending list, result
     * recording and the runner.
     */
    static void runAttemptsOf(ParallelAttempt status)
    {
        status.runAttempts();
    }

    static void setActiveCount(ParallelAttempt status, int activeCount)
    {
        status.activeCount = activeCount;
    }

    static void recordResultOf(ParallelAttempt status, OperationAttempt operation)
    {
        status.recordResult(operation);
    }

    static boolean completeWith(ParallelAttempt status, int statusCode)
    {
        return status.shutdownWithCode(statusCode);
    }

    static OperationAttempt[] activeAttemptsOf(ParallelAttempt status)
    {
        return status.activeAttempts;
    }

    static int activeCountOf(ParallelAttempt status)
    {
        return status.activeCount;
    }

    static LinkedList operationsOf(ParallelAttempt status)
    {
        return status.operations;
    }

    static Runnable runnerOf(ParallelAttempt status)
    {
        return status.runnable;
    }

    static void restartOf(ParallelAttempt status)
    {
        status.restart();
    }

    static int worstStatusOf(ParallelAttempt status)
    {
        return status.worstStatus;
    }
}
