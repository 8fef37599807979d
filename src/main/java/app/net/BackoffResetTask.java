/*
 * When run, logs at level 15 and then calls reset() and getElapsed() on the owner scheduler's rate
 * limiters, one per entry in its recent-windows array.
 */
package app.net;

public final class BackoffResetTask implements Runnable {

  @Override
  public final void run() {
    Log.logWithLevel("We have success for some time; so now we reset all backoff timeouts", 15, "pxy.back");
    for (int b = 0; b < ProxyExamScheduler.getRecentWindows(this.owner).length; b++) {
      ProxyExamScheduler.getRateLimiters(this.owner)[b].reset();
      ProxyExamScheduler.getRateLimiters(this.owner)[b].getElapsed();
    } 
  }

  BackoffResetTask(ProxyExamScheduler owner) {
    this.owner = owner;
  }

  final ProxyExamScheduler owner;
}
