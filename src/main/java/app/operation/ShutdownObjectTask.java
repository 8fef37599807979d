/*
 * When run, withdraws the stored value as one of the owner's shutdown preventors through
 * removePreventor.
 */
package app.operation;

public final class ShutdownObjectTask implements Runnable
{
    final StandardShutdown owner;
    private final Object value;

    ShutdownObjectTask(StandardShutdown owner, Object value)
    {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run()
    {
        this.owner.removePreventor(this.value);
    }
}
