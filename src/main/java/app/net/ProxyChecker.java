/*
 * A runnable that registers the scheduler's exam task. Only when registration returns true does it
 * log a network-change request and schedule the next check.
 */
package app.net;

public final class ProxyChecker implements Runnable {

   ProxyChecker(ProxyExamScheduler proxyExaminer4) {
      this.owner = proxyExaminer4;
   }

   final ProxyExamScheduler owner;

   public final void run() {
      if (ProxyExamScheduler.registerTask(this.owner, ProxyExamScheduler.getExamTask(this.owner))) {
         Log.logWithLevel("Requests a proxy examination due to network change.", 15, "pxy.back");
         ProxyExamScheduler.scheduleNextCheck(this.owner);
      }

   }
}
