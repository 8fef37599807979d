/*
 * Counts acked data packets and round ends, allows sending while that count is positive, and on
 * each header fill folds the count into a running total stamped as the header's extra counter.
 * Drops, timeouts and configure change nothing.
 */
package app.net;

public final class ThrottledBandwidth implements CongestionControl {
   private int pendingCount;
   private byte bytesAccumulated;
   private ConnectionStats config;

   public ThrottledBandwidth(ConnectionStats config) {
      this.pendingCount = 0;
      this.bytesAccumulated = 0;
      this.config = config;
   }

   @Override
   public final void fillCredit(RPacketHeader header) {
      if(this.pendingCount > 0) {
         // Each fold is capped by timeoutMs; e.g. 5 pending and retries 20 add min(timeoutMs, 10),
         // and the byte field wraps past 127.
         this.bytesAccumulated += Math.min(this.config.timeoutMs, this.pendingCount * this.config.retries / 10);
         this.pendingCount = 0;
      }

      header.extraCounter = this.bytesAccumulated;
   }

   @Override
   public final void onAck(RPacketHeader header, long time, boolean last) {
      if(header.hasData) {
         ++this.pendingCount;
      }

   }

   @Override
   public final void configure(Object[] args) {
   }

   @Override
   public final boolean onPacketDropped(int code, long time) {
      return false;
   }

   @Override
   public final void onRoundEnd() {
      ++this.pendingCount;
   }

   @Override
   public final void onTimeout() {
   }

   @Override
   public final boolean canSend() {
      return this.pendingCount > 0;
   }
}
