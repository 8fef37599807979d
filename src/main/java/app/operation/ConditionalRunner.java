/*
 * Runs one of two callbacks, depending on whether a Completable has reached its final state when
 * the task executes. If the owning shutdown has already ended, neither callback runs. Instead, a
 * final Completable that is a ReasonListener is handed the owner's scheduler.
 */
package app.operation;

public final class ConditionalRunner implements Runnable
{
    final SchedulingShutdown owner;
    private final Completable completable;
    private final Runnable onSuccess;
    private final Runnable onFailure;

    ConditionalRunner(SchedulingShutdown owner, Completable completable, Runnable onSuccess, Runnable onFailure)
    {
        this.owner = owner;
        this.completable = completable;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void run()
    {
        if (owner.isShutDown())
        {
            if (completable.isFinal() && (completable instanceof ReasonListener))
            {
                ((ReasonListener)completable).onReason(SchedulingShutdown.schedulerOf(owner));
            }
            return;
        }

        if (completable.isFinal())
        {
            onSuccess.run();
        }
        else
        {
            onFailure.run();
        }
    }
}
