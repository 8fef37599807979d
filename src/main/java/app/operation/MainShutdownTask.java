package app.operation;

import app.net.Log;
/**
 * Shuts down the owner's host along with its main operation. It logs the cause only when
 * shutdownWithChild returns true.
 */
public final class MainShutdownTask implements Runnable
{
    final WorkerThread owner;

    MainShutdownTask(WorkerThread owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (AuthPageHost.shutdownWithChild(WorkerThread.ownerOf(owner), WorkerThread.ownerOf(owner).mainOperation, "main"))
        {
            Log.logWithLevel((WorkerThread.ownerOf(owner)) + " shuts down with status " + WorkerThread.ownerOf(owner).mainOperation.statusText() + " because main operation (" + WorkerThread.ownerOf(owner).mainOperation + ") completed with that status", 15, "syncts");
        }
    }
}
