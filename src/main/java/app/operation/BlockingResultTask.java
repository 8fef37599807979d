/*
 * Runnable that, when run, fetches the owner's task through TaskRunnable, calls releaseWith on it,
 * then passes it to applyResult with the stored CodedReason.
 */
package app.operation;

public final class BlockingResultTask implements Runnable
{
    final TaskRunnable owner;
    private final CodedReason shutdownHandler;

    BlockingResultTask(TaskRunnable owner, CodedReason task)
    {
        this.owner = owner;
        this.shutdownHandler = task;
    }

    @Override
    public final void run()
    {
        // The same task is given as both arguments, and the release happens before the result is
        // applied.
        BlockingOperation.releaseWith
            (TaskRunnable.getTask(owner), TaskRunnable.getTask(owner));
        BlockingOperation.applyResult
            (TaskRunnable.getTask(owner), shutdownHandler);
    }
    
    @Override
    public final String toString() {
        return "Shutdown for "+TaskRunnable.getTask(owner); } //$NON-NLS-1$
}
