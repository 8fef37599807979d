/*
 * Handles the completion of reading a short prefix back from a channel. If the read operation has
 * stopped running, the channel is reset through onBegin and the operation is forwarded to the
 * sender under "readprefix". Otherwise the short that was read is compared with the sender's
 * index, and only a match reports the channel as connected.
 */
package app.net;

import app.core.EndOfBufferException;
import app.operation.ReadOperation;

public final class PrefixReader implements Runnable {

   PrefixReader(IndexedSender indexedSender, ReadOperation readOperation, Channel channel) {
      this.owner = indexedSender;
      this.operation = readOperation;
      this.channel = channel;
   }

   private final ReadOperation operation;
   final IndexedSender owner;
   private final Channel channel;

   public final void run() {
      if (!this.operation.isStillRunning()) {
         this.channel.onBegin();
         IndexedSender.forwardWith(this.owner, this.operation, "readprefix");
      } else {
         try {
            // On a mismatch, for example sending index 3 and receiving 7, both numbers are logged,
            // the channel is reset, and 40104 is passed to checkIndex.
            short received = this.operation.getBufferField().readShort();
            if (received != IndexedSender.getIndex(this.owner)) {
               Log.logWithLevel("Aborting " + this.channel + ": sent prefix " + IndexedSender.getIndex(this.owner) + ", but received " + received, 15, "socksys");
               this.channel.onBegin();
               IndexedSender.checkIndex(this.owner, 40104);
            } else {
               this.owner.onConnected(this.channel);
            }
         } catch (EndOfBufferException e) {
            // Running out of buffer while reading the short is logged, and the channel is reset
            // before 40025 is passed to checkIndex.
            Log.logWithSource(e, "This can't happen", 5, "socksys");
            this.channel.onBegin();
            IndexedSender.checkIndex(this.owner, 40025);
         }
      }

   }
}
