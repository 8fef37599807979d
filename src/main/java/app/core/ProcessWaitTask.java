package app.core;

import app.net.Logger;
import app.net.OctoThread;
import app.operation.ShutdownAction;

public final class ProcessWaitTask extends OctoThread {
    private final Process process;
    private final ShutdownAction onExit;
    ProcessWaitTask(String name, Process process, ShutdownAction cb) {
        super(name); this.process = process;
        this.onExit = cb;
    }
    @Override
    public final void runTask() {
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Logger.logWithSource(e, "Unexpected interrupted exception", 5, "Closure");
        }
        onExit.run();
    }
}
