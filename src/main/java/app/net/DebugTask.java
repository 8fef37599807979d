package app.net;

/**
 * In proxy-examination debug mode, logs how the exam-server selection ended.
 */
public final class DebugTask implements Runnable {
    final ServerSelector owner;

    DebugTask(ServerSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.logWithLevel("Exam server selection finished with status " + this.owner.statusText()
                + "; exam server " + ServerSelector.examServerOf(this.owner), 15, "pe.SrvSel");
    }
}
