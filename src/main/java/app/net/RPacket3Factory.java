package app.net;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * Implements RequestFactory
 */
public final class RPacket3Factory implements RequestFactory {

    RPacket3Factory() {
    }

    /**
     * Converts a header into a destination.
     */
    public final Destination decode(DataReader packet, Endpoint local_address, Endpoint remote) throws ChainedException {
        // Uses version 3, the same as encode, so both directions must keep one version.
        return RPacketHeader.decode((short) 3, packet, local_address, remote);
    }

    public final TransferControl newSession(EventHandler client, String name, ModeFlags modeFlags, short type) {
        // Creates a reliable connection, with 0 as the final byte argument.
        return new ReliableConnection(client, name, modeFlags, type);
    }

    public final String name() {
        return "rpacket3";
    }

    /**
     * Converts a destination into a header.
     */
    public final void initConnection(Destination outgoing, OctoBuffer target) {
        // outgoing must be an RPacketHeader. Any other Destination throws ClassCastException.
        RPacketHeader.encode((short) 3, (RPacketHeader) outgoing, target);
    }
}
