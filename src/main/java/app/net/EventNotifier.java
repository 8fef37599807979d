/*
 * Stoppable that, when stopped, passes the channel and buffer it was built with to
 * SocketCloser.tryDrain.
 */
package app.net;

import app.core.OctoBuffer;

public final class EventNotifier implements Stoppable {

    EventNotifier(Channel channel, OctoBuffer octoBuffer) {
        this.channel = channel;
        buffer = octoBuffer;
    }

    @Override
    public final void stop() {
        SocketCloser.tryDrain(channel, buffer);
    }

    private final Channel channel;
    private final OctoBuffer buffer;
}
