package app.net;

/**
 * In proxy-examination debug mode, logs how a plain TCP probe ended.
 */
public final class TcpSenderDebugLogger implements Runnable {
    final PlainTcpSender owner;

    TcpSenderDebugLogger(PlainTcpSender owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.logWithLevel("TCP probe to " + PlainTcpSender.getTarget(this.owner) + " finished with status "
                + this.owner.statusText(), 15, "pe.TcpSnd");
    }
}
