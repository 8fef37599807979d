/*
 * Answers every status query by calling getDelegate again each time, so a subclass can change the
 * object it reports for without copying any status here.
 */
package app.operation;

public abstract class StatusDelegate implements ShutdownReason {
    @Override
    public final Object payload() {
        return getDelegate().payload();
    }

    @Override
    public final boolean isFinal() {
        return getDelegate().isFinal();
    }

    @Override
    public final boolean isShutDown() {
        return getDelegate().isShutDown();
    }

    @Override
    public final boolean isStillRunning() {
        return getDelegate().isStillRunning();
    }

    /**
     * Must not return null, since every query dereferences the result.
     */
    protected abstract ShutdownReason getDelegate();

    @Override
    public final String statusText() {
        return getDelegate().statusText();
    }

    @Override
    public final int statusCode() {
        return getDelegate().statusCode();
    }
}
