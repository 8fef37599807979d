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
        // Runs when the request ends and removes it from the owner's sessions.
        ConnectionManager.getSessions(owner).remove(request);
    }
}
