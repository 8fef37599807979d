/*
 * Lets a task on a TaskHost's context be scheduled and cancelled repeatedly without queuing
 * duplicates. At most one post is outstanding, and cancel only flags it, so the posted run
 * discards itself. Subclasses supply execute, which runs only while the owner is still running.
 */
package app.operation;

import app.net.Assert;

public abstract class CancelableRunnable implements Runnable
{
    private final TaskHost owner;
    private final int delay;
    /**
     * scheduled tracks whether a post is queued; cancelled marks that queued post to be ignored
     * when it runs.
     */
    private boolean scheduled;
    private boolean cancelled;

    public CancelableRunnable(TaskHost owner)
    {
        this(owner, -1);
    }

    public CancelableRunnable(TaskHost owner, int delay)
    {
        this.owner = owner;
        this.delay = delay;
    }

    protected abstract void execute();

    public final void setEnabled(boolean enabled)
    {
        if (enabled)
            schedule();
        else
            cancel();
    }

    public final void schedule()
    {
        this.owner.getContext().checkThread(this);

        if (this.owner.isShutDown())
        {
            return;
        }

        this.cancelled = false;

        // Scheduling again after a cancel but before the run reuses the post already queued,
        // because cancelled was just cleared.
        if (!(this.scheduled))
        {
            this.scheduled = true;

            this.owner.getContext().scheduleDelayed(this.delay, this);
        }
    }

    public final void cancel()
    {
        this.owner.getContext().checkThread(this);
        this.cancelled = true;
    }

    public final boolean isPending()
    {
        return (this.scheduled) && (!(this.cancelled));
    }

    public final void cancelIfActive()
    {
        // Runs execute at once instead of waiting, after cancelling any queued post; nothing
        // happens once the owner has stopped running.
        if (this.owner.isStillRunning())
        {
            cancel();
            execute();
        }
    }

    @Override
    public final void run()
    {
        Assert.assertThat(this.scheduled, "examplevendor.syncexec2.util.CancelableRunnable.java(CancelableRunnable.java:161)");
        this.scheduled = false;

        if (this.cancelled)
        {
            this.cancelled = false;

            return;
        }

        if (this.owner.isStillRunning())
            execute();
    }
}
