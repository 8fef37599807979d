package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;

/**
 * An extractor of partial datagrams of different sizes from UDP channels. The actual extraction
 * requires mutation of the state of instances.
 */
public interface PacketSizer {

  /** Peeks at fixed header, if any, and returns potential size. */
  int getSizeFor(ChunkBuffer peeker) throws ChainedException;

  /** Extract packet from byte source and returns the number of bytes in the packet. */
  int getSizeOf(OctoBuffer source);

  /**
   * @return The number of bytes in the fixed header. 0 if there is no such header. For variable
   *     datagram size, the value is unspecified.
   */
  int getSize();
}
