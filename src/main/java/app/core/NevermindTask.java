/*
 * Runnable that, when run, hands its ReasonListener the value Outcome.wrapWithClass builds from
 * its ShutdownTarget and that target's payload. Both are fixed by the package-private constructor,
 * and toString names only the listener.
 */
package app.core;

import app.operation.Outcome;
import app.operation.ReasonListener;
import app.operation.ShutdownTarget;

public final class NevermindTask implements Runnable {
    /***** PUBLIC METHODS *****/

    @Override
    public final void run() {
        this.listener.onReason(Outcome.wrapWithClass(this.target, this.target.payload()));
    }

    /***** PRIVATE DATA AND METHODS *****/

    private final ReasonListener listener;
    private final ShutdownTarget target;

    NevermindTask(ReasonListener listener, ShutdownTarget target) {
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final String toString() {
        return "arNevermind on " + this.listener;
    }
}
