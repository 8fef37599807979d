/*
 * Defers a stop of a fixed array of shutdown targets: running the task hands the whole array to
 * OperationUtil.stopAll.
 */
package app.operation;

public final class ApplyArrayTask implements Runnable
{
    final WorkerThread owner;
    private final ShutdownTarget[] targets;

    ApplyArrayTask(WorkerThread owner, ShutdownTarget[] targets)
    {
        this.owner = owner;
        this.targets = targets;
    }

    @Override
    public final void run()
    {
        OperationUtil.stopAll(this.targets);
    }
}
