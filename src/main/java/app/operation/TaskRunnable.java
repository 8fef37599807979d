/*
 * Runs a blocking operation's completions on their own thread and reports the resulting reason
 * back through the operation's context.
 */
package app.operation;

import app.net.OctoThread;

public final class TaskRunnable extends OctoThread {
    final BlockingOperation task;

    TaskRunnable(BlockingOperation operation, String name) {
        super(name);
        task = operation;
    }

    static BlockingOperation getTask(TaskRunnable runnable) {
        return runnable.task;
    }

    /**
     * A RuntimeException reports 40025 with its message and is then rethrown, while any other
     * throwable reports ABORTED. clearWatcher runs only after normal completion.
     */
    @Override
    public final void runTask() {
        CodedReason reason = ResultCodes.ABORTED;

        try {
            reason = task.runCompletions();
        } catch (RuntimeException e) {
            reason = ShutdownReasons.forCodeWithText(40025, "Caught exception: " + e.getMessage());
            throw e;
        } finally {
            // Report the outcome on the owning context, even when the task failed
            task.context.scheduleMT(new BlockingResultTask(this, reason));
        }

        BlockingOperation.clearWatcher(task);
    }
}
