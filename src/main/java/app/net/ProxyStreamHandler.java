/*
 * Accepts channels for an SSL session. Each incoming channel is wrapped in a new SslStreamChannel
 * sharing the session, with its engine state reset, before the listener gets the data. Draining is
 * done once the listener is dead.
 */
package app.net;

import app.core.OctoBuffer;

public final class ProxyStreamHandler implements Drainable {
    final SslStreamChannel session;
    private final AcceptedChannelHandler listener;

    ProxyStreamHandler(SslStreamChannel session, AcceptedChannelHandler listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onData(OctoBuffer buffer, Channel channel) {
        SslStreamChannel stream = new SslStreamChannel(session, channel, (byte) 0);
        stream.engineState.reset();
        this.listener.onData(buffer, stream);
    }

    @Override
    public final boolean isDrained() {
        return ClosableHandler.isDead(this.listener);
    }
}
