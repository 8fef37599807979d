package app.net;

import app.core.OctoBuffer;

/**
 * Queued with the mux transport while an intercom sub-connection waits for room. When the transport
 * can take data it asks for a buffer: the sub-connection's own queue is flushed then, and no buffer
 * of this task's own is returned, so the transport drops it until the next request.
 */
final class ReleaseAction implements BufferFactory {
    final IntercomSubconnection owner;
    /** True while queued with the transport. */
    boolean done;

    ReleaseAction(IntercomSubconnection owner) {
        this.owner = owner;
    }

    @Override
    public final OctoBuffer createBuffer() {
        this.done = false;
        IntercomSubconnection.flushConnection(this.owner);
        return null;
    }
}
