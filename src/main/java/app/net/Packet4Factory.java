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
      // dst must be a PacketHeader2, or the cast throws ClassCastException. Encode and decode pass
      // the same short 4, so the two sides stay matched.
      PacketHeader2.encode((short) 4, (PacketHeader2) dst, buffer);
   }

   public final Destination decode(DataReader src, Endpoint firstEndpoint, Endpoint secondEndpoint) throws ChainedException {
      return PacketHeader2.decode((short) 4, src, firstEndpoint, secondEndpoint);
   }

   public final TransferControl newSession(EventHandler controller, String uid, ModeFlags modes, short label) {
      // Every connection is a ReliableConnection, and the trailing byte is always 0.
      return new ReliableConnection(controller, uid, modes, label);
   }
}
