/*
 * Postpones chaining a runnable onto a Completable: executing the task calls the owner's chain
 * with both, so chaining happens when the task runs rather than at construction.
 */
package app.operation;

public final class DeferredCall implements Runnable
{
    final SchedulingShutdown owner;
    private final Completable completable;
    private final Runnable runnable;

    DeferredCall(SchedulingShutdown owner, Completable completable, Runnable runnable)
    {
        this.owner = owner;
        this.completable = completable;
        this.runnable = runnable;
    }

    @Override
    public final void run()
    {
        this.owner.chain(this.completable, this.runnable);
    }
}
