/*
 * Runnable that ends one unit of the runner's work: it decrements activeCount, clears scheduled
 * and drains the runner, then cancels the drain task if draining left scheduled false.
 */
package app.operation;

public final class CompletionTask implements Runnable
{
    final QueuedRunner owner;

    CompletionTask(QueuedRunner completionGate) {
        this.owner = completionGate; }

    @Override
    public final void run()
    {
        owner.activeCount--;
        owner.scheduled = false;
        QueuedRunner.drain(owner);
        if (!owner.scheduled) {
            owner.context.cancelTask(QueuedRunner.getDrainTask(owner)); }
    }
}
