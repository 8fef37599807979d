package app.net;

import app.core.ChainedException;
import app.core.OctoBuffer;
import app.core.DataReader;

public final class Packet4Factory implements RequestFactory {

   Packet4Factory() {
      super();
   }

   public final String name() {
      return "rpacket4";
   }

   public final void initConnection(Destination dst, OctoBuffer buffer) {
      // dst must be an RPacketHeader, or the cast throws ClassCastException. Encode and decode pass
      // the same short 4, so the two sides stay matched.
      RPacketHeader.encode((short) 4, (RPacketHeader) dst, buffer);
   }

   public final Destination decode(DataReader src, Endpoint firstEndpoint, Endpoint secondEndpoint) throws ChainedException {
      return RPacketHeader.decode((short) 4, src, firstEndpoint, secondEndpoint);
   }

   public final TransferControl newSession(EventHandler controller, String uid, ModeFlags modes, short label) {
      // Every connection is a ReliableConnection, and the trailing byte is always 0.
      return new ReliableConnection(controller, uid, modes, label);
   }
}
