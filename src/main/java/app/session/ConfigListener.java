/*
 * Message sink that PullStreamPlayer installs as a pull session's openListener when an
 * authListener is set. It acts only when that authListener and the incoming message are both
 * non-null.
 */
package app.session;

import app.net.callbacks.MessageSink;
import app.net.callbacks.EmptyMarker;

public final class ConfigListener implements MessageSink {
    final PullStreamPlayer owner;

    ConfigListener(PullStreamPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onMessage(String message)
    {
        if (owner.authListener != null && message != null)
        {
            EmptyMarker listener = owner.authListener;
            PullStreamPlayer.takeOverFrom(owner);
        }
    }
}
