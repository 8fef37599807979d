/*
 * Runnable that puts the owning pull player's StreamPlayer into state 2; it serves as the pull
 * session's onReady action.
 */
package app.session;

public final class PlayTask implements Runnable {
    final PullStreamPlayer owner;

    PlayTask(PullStreamPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        PullStreamPlayer.takeOverFrom(owner).setState((byte)2);
    }
}
