/*
 * Timer task for proxy examination. It resets the scheduler's base time to now, calls getElapsed
 * on both rate limiters and runs the next examination. If the connector's state is not secure, it
 * logs and schedules another check.
 */
package app.net;

public final class ProxyExamTask implements Runnable {
    final ProxyExamScheduler owner;

    ProxyExamTask(ProxyExamScheduler owner) {
        this.owner = owner;
    }

    public final void run() {
        ProxyExamScheduler.setBaseTime(this.owner, this.owner.context.currentMillis());

        for(int index = 0; index < 2; ++index) {
            ProxyExamScheduler.getRateLimiters(this.owner)[index].getElapsed();
        }

        ProxyExamScheduler.examineNext(this.owner);
        if (!ProxyExamScheduler.getConnector(this.owner).currentState().secure) {
            Log.logWithLevel("Requests a proxy examination due to timeout.", 15, "pxy.back");
            ProxyExamScheduler.scheduleNextCheck(this.owner);
        }

    }
}
