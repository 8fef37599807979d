package app.net;

import app.operation.ShutdownReason;

/**
 * When run, dispatches the owner's current selector back into the owner.
 */
public final class ResumeTask implements Runnable {
    final ProxyExaminer2 owner;

    ResumeTask(ProxyExaminer2 proxyExaminer2) {
        this.owner = proxyExaminer2;
    }

    @Override
    public final void run() {
        ProxyExaminer2.dispatch(this.owner, (ShutdownReason) ProxyExaminer2.getSelector(this.owner));
    }
}
