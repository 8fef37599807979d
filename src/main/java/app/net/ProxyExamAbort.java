package app.net;

/**
 * The task of a session's ProxyResultWaiter: when the wait is over, the session ends successfully
 * with the results it has.
 */
final class ProxyExamAbort implements Runnable {
    final PeerSession owner;

    ProxyExamAbort(PeerSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.logWithLevel("Proxy examination " + this.owner + " ends with the results it has", 15, "pe.PrExam");
        PeerSession.finishOk(this.owner);
    }
}
