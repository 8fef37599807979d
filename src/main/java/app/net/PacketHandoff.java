package app.net;

import app.collections.RingDeque;
import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * Packets waiting to be handed to a packet socket, in order, each with the completeness flag and
 * spare buffer of PacketOfferTarget.offer.
 */
public final class PacketHandoff {
    /** Three entries per packet: the packet, its flag (Boolean) and its spare buffer or null. */
    private final RingDeque entries = new RingDeque();

    final void enqueue(DataReader packet, boolean complete, OctoBuffer spare) {
        entries.add(packet);
        entries.add(complete ? Boolean.TRUE : Boolean.FALSE);
        entries.add(spare);
    }

    /** Appends all packets to other, leaving this empty. */
    final void moveTo(PacketHandoff other) {
        other.entries.addAllFromDeque(entries);
        entries.clear();
    }

    /** Offers the packets in order while the socket has room and takes them. */
    final void offerTo(PacketOfferTarget socket) {
        while (!entries.isEmpty() && socket.hasCapacity()) {
            final DataReader packet = (DataReader) entries.removeFirst();
            final boolean complete = ((Boolean) entries.removeFirst()).booleanValue();
            final OctoBuffer spare = (OctoBuffer) entries.removeFirst();
            if (!socket.offer(packet, complete, spare)) {
                // Refused: it goes back in front and is offered again later.
                entries.addFirst(spare);
                entries.addFirst(complete ? Boolean.TRUE : Boolean.FALSE);
                entries.addFirst(packet);
                return;
            }
        }
    }

    final boolean isEmpty() {
        return entries.isEmpty();
    }

    /** The number of packets. */
    final int size() {
        return entries.size() / 3;
    }

    final void clear() {
        entries.clear();
    }
}
