package app.session;

public final class ForwardRequestTask implements Runnable
{
    final ConnectionManager owner;
    private final StreamSession request;

    ForwardRequestTask(ConnectionManager owner, StreamSession request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run()
    {
        // The request is added to the owner's sessions when this runs, not when the task is made.
        ConnectionManager.getSessions(owner).addSession(request);
    }
}
