package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * A packet connection that queued packets can be handed to.
 */
public interface PacketOfferTarget {

    /** Whether another packet can be taken now. */
    boolean hasCapacity();

    /**
     * Takes a packet. The spare buffer, when given, holds the same bytes and may be reused by the
     * callee. Returns false when the packet was not taken.
     */
    boolean offer(DataReader packet, boolean complete, OctoBuffer spare);
}
