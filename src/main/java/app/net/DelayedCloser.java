/*
 * Runnable that, when run, closes its PlainTcpSender owner with code 40100.
 */
package app.net;

public final class DelayedCloser implements Runnable {
    final PlainTcpSender owner;

    DelayedCloser(PlainTcpSender plainTcpSender) {
        this.owner = plainTcpSender;
    }

    @Override
    public final void run() {
        PlainTcpSender.closeWithCode(this.owner, 40100);
    }
}
