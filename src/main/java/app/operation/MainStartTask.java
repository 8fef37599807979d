/*
 * When run, reports the counters of the worker's owner through SyncTSComponent.reportCounters.
 */
package app.operation;

public final class MainStartTask implements Runnable
{
    final WorkerThread owner;

    MainStartTask(WorkerThread owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        SyncTSComponent.reportCounters(WorkerThread.ownerOf(this.owner));
    }
}
