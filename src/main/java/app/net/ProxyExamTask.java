package app.net;

public final class ProxyExamTask implements Runnable {
    final ProxyExaminer4 owner;

    ProxyExamTask(ProxyExaminer4 owner) {
        this.owner = owner;
    }

    public final void run() {
        // The base time is set and both rate limiters refreshed before the next examination runs.
        ProxyExaminer4.setBaseTime(this.owner, this.owner.context.currentMillis());

        for(int index = 0; index < 2; ++index) {
            ProxyExaminer4.getRateLimiters(this.owner)[index].getElapsed();
        }

        ProxyExaminer4.examineNext(this.owner);
        // A further check is scheduled only when the connector's current state still lacks
        // proxyUnit after this examination.
        if (!ProxyExaminer4.getConnector(this.owner).currentState().secure) {
            Log.logWithLevel("Requests a proxy examination due to timeout.", 15, "pxy.back");
            ProxyExaminer4.scheduleNextCheck(this.owner);
        }

    }
}
