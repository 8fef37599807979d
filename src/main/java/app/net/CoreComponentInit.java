/*
 * Detaches the owning ConnectionMover. If it has no shutdown reason yet, it records a "core comp"
 * reason, cancels the wakeup and state watcher, and schedules the connection's primary action.
 */
package app.net;

import app.operation.CodedReason;
import app.operation.ShutdownReasons;

public final class CoreComponentInit implements Runnable {
    final ConnectionMover owner;
    CoreComponentInit(ConnectionMover owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        ConnectionMover.detach(this.owner);
        // The reason, both cancel flags and the scheduling are set together inside the owner's
        // monitor.
        if(this.owner.reason==null) {
            CodedReason reason = ShutdownReasons.reasonWithMessage(this.owner.source, "core comp");
            synchronized (this.owner) {
                this.owner.reason = reason;
                this.owner.wakeup.cancelled = true;
                this.owner.stateWatcher.cancelled = true;
                if(this.owner.connection!=null) {
                    this.owner.connection.primaryAction.schedule();
                }
            }
        }
    }
}
