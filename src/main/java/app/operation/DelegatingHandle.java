package app.operation;

/**
 * A handle that has no state of its own: status, shutdown requests, context and completion
 * callbacks all belong to the delegate.
 */
public abstract class DelegatingHandle implements ManagedChild {

    protected DelegatingHandle() {
    }

    /**
     * The object whose state this handle shows.
     */
    protected abstract TaskHost delegate();

    @Override
    public int statusCode() {
        return delegate().statusCode();
    }

    @Override
    public String statusText() {
        return delegate().statusText();
    }

    @Override
    public Object payload() {
        return delegate().payload();
    }

    @Override
    public boolean isFinal() {
        return delegate().isFinal();
    }

    @Override
    public boolean isShutDown() {
        return delegate().isShutDown();
    }

    @Override
    public boolean isStillRunning() {
        return delegate().isStillRunning();
    }

    @Override
    public void onBegin() {
        delegate().onBegin();
    }

    @Override
    public void onEnd(Outcome outcome) {
        delegate().onEnd(outcome);
    }

    @Override
    public SyncTSComponent getContext() {
        return delegate().getContext();
    }

    @Override
    public boolean isShutdownComplete() {
        return delegate().isShutdownComplete();
    }

    @Override
    public boolean addRunnable(Runnable r) {
        return delegate().addRunnable(r);
    }

    @Override
    public boolean removeRunnable(Runnable r) {
        return delegate().removeRunnable(r);
    }
}
