package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;

/**
 * Provides a counter of messages sent and received on a net-session.
 * The SequenceCounter numbers outgoing messages and checks the numbers
 * of incoming ones.
 */
public final class SequenceCounter implements SocketListener
{
   private final int direction;
   private long forwardCounter;
   private long backwardCounter;
   private final AuthenticatedCipher encoder;

   /**
    * @param ch the key exchange whose flags go into the init message
    * @param direction sign of the counting direction
    * @param encoder the sink of the cipher
    * @param knownFeatures combined with the flags of the key exchange
    */
   SequenceCounter(KeyExchange ch, int direction, ByteSink encoder, int knownFeatures)
   {
      // Any non-positive direction counts as -1. Outgoing numbers start at direction and incoming
      // ones at -direction, so the two sides use opposite signs.
      this.direction = (direction > 0 ? 1 : -1);
      this.forwardCounter = this.direction;
      this.backwardCounter = -this.direction;

      this.encoder = new AuthenticatedCipher(encoder);

      OctoBuffer initMessage = new OctoBuffer();
      initMessage.writeInt(4);
      // The init message holds 4, then the key-exchange flags XOR knownFeatures.
      initMessage.writeInt(KeyExchange.getFlags(ch) ^ knownFeatures);
      this.encoder.setKey(initMessage);
   }

   @Override
   public final int getSizeFor(ChunkBuffer inBuffer) throws ChainedException
   {
      // The number before advancing is used and returned. Each advance skips values whose low 32
      // bits are 0, so the int result is never 0.
      long forwardCounter = backwardCounter;
      do
         backwardCounter -= direction;
      while ((int)backwardCounter == 0);

      encoder.openMessage(forwardCounter, inBuffer);
      return (int)forwardCounter;
   }

   @Override
   public final int getSize()
   {
      return 5;
   }

   @Override
   public final int getSizeOf(OctoBuffer outBuffer)
   {
      // Same rule for outgoing messages: e.g. with direction 1, numbers run 1, 2, 3 and skip 2^32.
      long backwardCounter = this.forwardCounter;
      do
         this.forwardCounter += direction;
      while ((int)this.forwardCounter == 0);

      encoder.sealMessage(backwardCounter, outBuffer);
      return (int)backwardCounter;
   }
}
