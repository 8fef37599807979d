/*
 * Decodes a destination from a reader and two endpoints, possibly throwing ChainedException, and
 * initialises a destination with an input buffer.
 */
package app.net;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;

public interface PacketHeaderCodec {

  Destination decode(DataReader sline, Endpoint transport, Endpoint listener)
      throws ChainedException;

  void initConnection(Destination transport, OctoBuffer inputBuffer);
}
