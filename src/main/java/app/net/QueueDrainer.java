/*
 * Cancelable task that keeps an HttpStreamSocket's queued writes moving. The loop exits once the
 * socket has no write handler or dispatchReady reports false.
 */
package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

public final class QueueDrainer extends CancelableRunnable {
    final HttpStreamSocket owner12;

    QueueDrainer(HttpStreamSocket owner, TaskHost ownerContext) {
        super(ownerContext);
        this.owner12 = owner;
    }

    @Override
    protected final void execute() {
        // keep writing while something is pending and each write goes through
        while (!(this.owner12.writeHandler == null || !this.owner12.dispatchReady(false, HttpStreamSocket.writerOf(this.owner12).isWritable()))) {
        }
    }
}
