package app.net;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * Factory for "rpacket2". decode and initConnection both call RPacketHeader with (short)2, so the
 * two must change together.
 */
public final class RPacket2Factory implements RequestFactory {
  @Override
  public final Destination decode(DataReader reader, Endpoint source, Endpoint target) throws ChainedException {
    return RPacketHeader.decode((short)2, reader, source, target);
  }

  @Override
  public final TransferControl newSession(EventHandler handler, String name, ModeFlags flags, short mode) {
    return new ReliableConnection(handler, name, flags, mode);
  }

  @Override
  public final String name() {
    return "rpacket2";
  }

  @Override
  public final void initConnection(Destination header, OctoBuffer out) {
    RPacketHeader.encode((short)2, (RPacketHeader)header, out);
  }

  RPacket2Factory() {}
}
