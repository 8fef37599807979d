package app.net;

public final class ProxyChecker implements Runnable {

   ProxyChecker(ProxyExaminer4 proxyExaminer4) {
      this.owner = proxyExaminer4;
   }

   final ProxyExaminer4 owner;

   public final void run() {
      // The next check is scheduled only when the exam task registers, so a refused registration
      // schedules nothing further.
      if (ProxyExaminer4.registerTask(this.owner, ProxyExaminer4.getExamTask(this.owner))) {
         Log.logWithLevel("Requests a proxy examination due to network change.", 15, "pxy.back");
         ProxyExaminer4.scheduleNextCheck(this.owner);
      }

   }
}
