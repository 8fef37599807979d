/*
 * Each run lowers the channel's connect count by one; the run reaching zero calls tryConnect with
 * 40003, e.g. a count of 2 triggers on the second run.
 */
package app.net;

public final class RetryCountdownTask implements Runnable {
   final ProxyConnectChannel owner;

   RetryCountdownTask(ProxyConnectChannel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      ProxyConnectChannel channel = this.owner;
      int remaining = ProxyConnectChannel.getConnectCount(channel) - 1;
      ProxyConnectChannel.setConnectCount(channel, remaining);
      if(remaining == 0) {
         ProxyConnectChannel.tryConnect(this.owner, 40003);
      }
   }
}
