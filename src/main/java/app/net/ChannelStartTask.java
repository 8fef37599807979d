package app.net;

import app.core.OctoBuffer;

/**
 * Runs on the target component of a socket move: hands the moved socket, with the data already
 * read, to the handler.
 */
public final class ChannelStartTask implements Runnable {
    final StreamSocket owner;
    private final AcceptedChannelHandler callback;
    private final OctoBuffer data;

    ChannelStartTask(StreamSocket owner, AcceptedChannelHandler callback, OctoBuffer data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        this.callback.onData(this.data, StreamSocket.getMovedTo(this.owner));
    }
}
