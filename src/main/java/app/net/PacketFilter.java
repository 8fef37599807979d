/*
 * Declares a yes/no test on an outbound packet, its remaining payload, size limit and remarks.
 */
package app.net;

import app.core.OctoBuffer;

public interface PacketFilter {

    boolean accept(OutboundPacket packetPrototype, 
            OctoBuffer remainingPayload, 
            int maxPacketSize, 
            Object remarks); 
}
