/*
 * Runnable that puts the owning pull player's StreamPlayer into state 3; it serves as a
 * PlaySession's startAction.
 */
package app.session;

public final class PauseTask implements Runnable {
    final PullStreamPlayer owner;

    PauseTask(PullStreamPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        PullStreamPlayer.takeOverFrom(owner).setState((byte)3);
    }
}
