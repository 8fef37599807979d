/*
 * Runnable that calls ProxyExamination.dispatch with the examination and its selector, cast to
 * ShutdownReason.
 */
package app.net;

import app.operation.ShutdownReason;

public final class ResumeTask implements Runnable {
    final ProxyExamination owner;

    ResumeTask(ProxyExamination proxyExaminer2) {
        this.owner = proxyExaminer2;
    }

    @Override
    public final void run() {
        ProxyExamination.dispatch(this.owner, (ShutdownReason) ProxyExamination.getSelector(this.owner));
    }
}
