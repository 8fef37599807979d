/*
 * One-shot timeout for a task host. schedule registers it with the owner and queues it on the
 * owner's context, cancel undoes both, and run ends the owner with a gateway-timeout outcome
 * unless the owner has already shut down.
 */
package app.operation;

public final class TimeoutTask implements Runnable
{
    public static final Outcome timeoutResult =
        Outcome.wrapValue
            (ResultCodes.GATEWAY_TIMEOUT);
    
    private SyncTSComponent pending;
    private boolean fired;
    public final TaskHost owner;
    
    public TimeoutTask(TaskHost owner) {
        this.owner = owner; }
    
    public final void schedule(int delay)
    {
        // Integer.MAX_VALUE means no timeout and cancels. Registration with the owner happens only
        // on the first schedule after construction or after a cancel.
        if (delay == Integer.MAX_VALUE) {
            cancel(); }
        else if (owner.isStillRunning())
        {
            if (this.pending == null)
            {
                this.pending = owner.getContext();
                owner.addRunnable(this);
            }
            this.pending.scheduleDelayed((long) delay, (Runnable) this);
        }
    }
    
    public final boolean hasFired() {
        return this.fired;
    }
    
    public final void cancel()
    {
        if (this.pending != null)
        {
            this.pending.cancelTask(this);
            owner.removeRunnable(this);
            this.pending = null;
        }
    }
    
    @Override
    public final void run()
    {
        // fired keeps the timeout from ending the owner twice.
        if (owner.isShutDown()) {
            this.pending.cancelTask(this); }
        else if (!this.fired)
        {
            this.fired = true;
            Outcome out = timeoutResult;
            if (out != null)
            {
                owner.removeRunnable(this);
                owner.onEnd(out);
            }
            else {
                this.fired = false; }
        }
    }
}
