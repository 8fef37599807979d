package app.net;

/**
 * Receives the far end of a local pipe once it has moved to the superserver's scheduler: it goes
 * to the listener registered for the address port, and the connector then gets the near end.
 */
final class IntercomConnectHandler implements ResultListener {
    final IntercomAddress owner;
    private final SocketHandler superserver;
    private final DualEndpoint local;
    private final CompletionTask2 link;

    IntercomConnectHandler(IntercomAddress owner, SocketHandler superserver, DualEndpoint local, CompletionTask2 link) {
        this.owner = owner;
        this.superserver = superserver;
        this.local = local;
        this.link = link;
    }

    @Override
    public final void deliver(DualEndpoint remote) {
        Listener listener = this.superserver.findListener(this.owner.port);
        if (listener == null) {
            // Nobody listens on the port: both ends close with the reason.
            remote.sendText("Nothing listens on intercom port " + this.owner.port);
            this.local.sendText("Nothing listens on intercom port " + this.owner.port);
            return;
        }
        listener.deliver(remote);
        this.link.run();
    }
}
