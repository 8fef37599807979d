package app.operation;

/**
 * onBegin is final here, so subclasses handle stopping only through onEnd.
 */
public abstract class TerminatingOperation extends StatusReporter implements ShutdownListener
{
    /**
     * Stops this operation with the stop-called outcome.
     **/
    @Override
    public final void onBegin() {
        onEnd(Outcome.stopCalled); }
}
