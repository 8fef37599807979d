/*
 * Shuts its owner down when an essential object has shut down. When run, it does nothing if the
 * owner has already finished. Otherwise it optionally logs the cause. A mode of 0 then makes the
 * owner adopt the essential object's status under the given label, while any other mode is used
 * directly as the owner's shutdown code.
 */
package app.operation;

import app.net.Log;
public final class EssentialShutdownTask implements Runnable
{
    final StandardShutdown owner;
    private final boolean verbose;
    private final TaskHost essential;
    private final int mode;
    private final String reason;

    EssentialShutdownTask(StandardShutdown owner, boolean verbose, TaskHost essential, int mode, String reason)
    {
        this.owner = owner;
        this.verbose = true;
        this.essential = essential;
        this.mode = mode;
        this.reason = reason;
    }

    @Override
    public final void run()
    {
        if (this.owner.isFinished())
        {
            return;
        }
        if (this.verbose)
        {
            Log.logWithLevel(("We shutdown " + this.owner + " because essential object " + this.essential + " shutdown with status " + (this.essential.statusText())), 15, "StdShtdn");
        }
        if (this.mode == 0)
        {
            this.owner.takeOverWithLabel(this.essential, this.reason);
        }
        else
        {
            this.owner.shutdownWithCode(this.mode);
        }
    }
}
