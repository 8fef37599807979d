/*
 * Uses its target both as the source of status and as the receiver of onEnd; onBegin ends the
 * target with the stop-called outcome.
 */
package app.operation;

public abstract class TargetStatusDelegate extends StatusDelegate implements ShutdownTarget {
    @Override
    protected final ShutdownReason getDelegate() {
        return getTarget();
    }

    @Override
    public void onEnd(Outcome outcome) {
        getTarget().onEnd(outcome);
    }

    protected abstract ShutdownTarget getTarget();

    @Override
    public final void onBegin() {
        onEnd(Outcome.stopCalled);
    }
}
