/*
 * Sets the owner's session progress listener to the given int callback when run, replacing any one
 * set earlier.
 */
package app.session;

import app.net.callbacks.IntCallback;

public final class SetStartCallbackTask implements Runnable
{
    final PlayerBase owner;

    SetStartCallbackTask(PlayerBase owner, IntCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        owner.session().progressListener = callback;
    }
    private final IntCallback callback;
}
