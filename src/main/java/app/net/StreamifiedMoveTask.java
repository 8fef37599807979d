package app.net;

import app.core.OctoBuffer;

/** Rebuilds a streamified packet on the socket moved to another component and hands it on. */
public final class StreamifiedMoveTask implements ResultListener {
    final StreamifiedPacket owner;
    private final AcceptedChannelHandler handler;
    private final OctoBuffer buffer;

    StreamifiedMoveTask(StreamifiedPacket owner, AcceptedChannelHandler handler, OctoBuffer buffer) {
        this.owner = owner;
        this.handler = handler;
        this.buffer = buffer;
    }

    /** The new stream keeps the old one's addresses, pending bytes and end-of-input and FIN state. */
    @Override
    public final void deliver(DualEndpoint moved) {
        handler.onData(buffer, new StreamifiedPacket(moved, owner, (byte) 0));
    }
}
