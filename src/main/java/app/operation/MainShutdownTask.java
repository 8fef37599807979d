/*
 * Ends the worker's owner with the main operation's status. takeOverWithLabel adopts the
 * workerHandler's status under the label "main", and a log line is written only when that call
 * returns true.
 */
package app.operation;

import app.net.Log;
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
        if (WorkerThread.ownerOf(owner).takeOverWithLabel(WorkerThread.ownerOf(owner).workerHandler, "main"))
        {
            Log.logWithLevel((WorkerThread.ownerOf(owner)) + " shuts down with status " + WorkerThread.ownerOf(owner).workerHandler.statusText() + " because main operation (" + WorkerThread.ownerOf(owner).workerHandler + ") completed with that status", 15, "syncts");
        }
    }
}
