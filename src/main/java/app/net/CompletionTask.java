/*
 * Runnable that passes a pending POST request to the socket's static router, and does nothing once
 * the request has already reached its final state.
 */
package app.net;

public final class CompletionTask implements Runnable
{
    @Override
    public final void run()
    {
        if (task.isFinal()) return;
        Http10Socket.routeRequest(owner, task);
    }
    
    CompletionTask(final Http10Socket owner, final PostRequest task)
    {
        this.owner = owner;
        this.task = task;
    }
    
    final Http10Socket owner;
    private final PostRequest task;
}
