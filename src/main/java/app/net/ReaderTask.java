package app.net;

/**
 * Runs when the examination of the system proxy has ended: the examiner ends with its result, and
 * its proxy is then the one that examination found.
 */
public final class ReaderTask implements Runnable {
    final RunnableTask owner;

    ReaderTask(RunnableTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ProxyExamination.relayResult(this.owner.owner, ProxyExamination.getSystemProxy(this.owner.owner));
    }
}
