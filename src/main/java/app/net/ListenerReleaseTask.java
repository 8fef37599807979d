package app.net;

/**
 * Added to an octostream listener session: once the session has shut down, its dispatcher lets go
 * of it.
 */
final class ListenerReleaseTask implements Runnable {
    final PacketDispatcher owner;
    private final ReboundSession listener;

    ListenerReleaseTask(PacketDispatcher owner, ReboundSession listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        PacketDispatcher.releaseListener(this.owner, this.listener);
    }
}
