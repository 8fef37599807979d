/*
 * One attempt run under a ParallelAttempt. It records its slot index, its owner and the mode it
 * was started under, and it carries two times derived from the owner's settings. When the attempt
 * is destroyed, it releases its slot or pending entry in the owner and records its result there.
 * It then schedules the owner's runner so that the next attempt can start.
 */
package app.operation;

import app.net.Sequence;

public class OperationAttempt extends SchedulingShutdown
{
    private ParallelAttempt owner;
    private int ownerIndex;
    private Sequence attemptAdd;
    protected long startTime;
    protected long deadline;

    protected OperationAttempt(ParallelAttempt owner)
    {
        this(owner.context, owner);
    }

    private OperationAttempt(SyncTSComponent context, ParallelAttempt owner)
    {
        super(context);
        // Both times start at now; with an owner, deadline adds timeoutMs and startTime adds
        // retryTimeoutMs. Example with the defaults 1000 and 7000 at time 0: deadline is 1000 and
        // startTime is 7000, so the owner expires the attempt from 7000 on.
        this.deadline = (this.startTime = context.currentMillis());

        if (owner != null)
        {
            this.deadline += owner.timeoutMs;
            this.startTime += owner.retryTimeoutMs;
        }
    }

    private OperationAttempt(SyncTSComponent context, int statusCode)
    {
        super(context);
        this.shutdownWithCode(statusCode);
    }

    // Creates an attempt that is already completed with the given status.
    OperationAttempt(SyncTSComponent context, int statusCode, byte marker)
    {
        this(context, statusCode);
    }

    static ParallelAttempt getOwner(OperationAttempt operation)
    {
        return operation.owner;
    }

    static void setOwnerIndex(OperationAttempt operation, int index)
    {
        operation.ownerIndex = index;
    }

    static void setAttemptAdd(OperationAttempt operation, Sequence mode)
    {
        operation.attemptAdd = mode;
    }

    static void setOwner(OperationAttempt operation, ParallelAttempt owner)
    {
        operation.owner = owner;
    }

    static Sequence getAttemptAdd(OperationAttempt operation)
    {
        return operation.attemptAdd;
    }

    static int getOwnerIndex(OperationAttempt operation)
    {
        return operation.ownerIndex;
    }

    protected void finishAttempt()
    {
        onBegin();
    }

    @Override
    protected void onDestroy()
    {
        if (this.owner != null)
        {
            // The attempt sits either in its owner's active slot or, after expiry, in the pending
            // list, and the matching entry is removed.
            if (ParallelAttempt.activeAttemptsOf(this.owner)[this.ownerIndex] == this)
            {
                ParallelAttempt.setActiveCount(this.owner, ParallelAttempt.activeCountOf(this.owner) - 1);
                ParallelAttempt.activeAttemptsOf(this.owner)[this.ownerIndex] = null;
            }
            else
            {
                ParallelAttempt.operationsOf(this.owner).remove(this);
            }

            ParallelAttempt.recordResultOf(this.owner, this);
            this.context.scheduleDirect(ParallelAttempt.runnerOf(this.owner));
            // Clearing the owner makes this bookkeeping run at most once.
            this.owner = null;
        }
        super.onDestroy();
    }
}
