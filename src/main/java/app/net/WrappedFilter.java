package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;

/**
 * Read handler that a RewritingPacketSocket puts in front of its caller's handler: each packet
 * from the inner endpoint goes past the socket's packet sizer first.
 */
public final class WrappedFilter implements RequestFilter {
    final RewritingPacketSocket owner;
    final RequestFilter listener;

    WrappedFilter(RewritingPacketSocket owner, RequestFilter listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final boolean accept(ChunkBuffer packet, boolean processingFinished, OctoBuffer result) throws ChainedException {
        RewritingPacketSocket.getMaxSize(this.owner).getSizeFor(packet);
        return this.listener.accept(packet, processingFinished, result);
    }

    /** Wrappers of the same handler are equal, so the handler can be removed again. */
    @Override
    public final boolean equals(Object other) {
        return other instanceof WrappedFilter && this.listener.equals(((WrappedFilter) other).listener);
    }

    @Override
    public final int hashCode() {
        return this.listener.hashCode();
    }

    @Override
    public final String toString() {
        return "(" + this.listener + ")";
    }
}
