/*
 * Wraps a Runnable so that it runs only when the given ShutdownReason reports isFinal() as false,
 * checking that status again on every call to run.
 */
package app.core;

import app.operation.ShutdownReason;

public final class RunIfNotOk implements Runnable {
    private final ShutdownReason status;
    private final Runnable action;

    RunIfNotOk(ShutdownReason status, Runnable action) {
        this.status = status;
        this.action = action;
    }

    @Override
    public final void run() {
        if (!status.isFinal()) {
            action.run();
        }
    }

    @Override
    public final String toString() {
        return "runOnNonOk " + action + " if " + status;
    }
}
