/*
 * Waits on a child process in its own thread and then runs the given shutdown action. An interrupt
 * during the wait is logged, and the action runs anyway.
 */
package app.core;

import app.net.Log;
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
            Log.logWithSource(e, "Unexpected interrupted exception", 5, "Closure");
        }
        onExit.run();
    }
}
