/*
 * Locked step for a connection component. While locked, it moves received data into the parser and
 * notes whether a reason is set, marking the state closed and scheduling its watcher when no
 * connection remains. complete then uses that note to finish the attach with the reason or to
 * dispatch a read.
 */
package app.net;

public final class SessionStateTask extends LockedStepTask {
    boolean hasRetry;
    final ConnectionComponent owner;

    SessionStateTask(ConnectionComponent owner) {
        super(owner, ConnectionComponent.getState(owner));
        this.owner = owner;
    }

    final void prepare() {
    }

    final void onLocked() {
        ConnectionComponent.getState(this.owner).received.drainTo(this.owner.getParser());
        this.hasRetry = ConnectionComponent.getState(this.owner).reason != null;
        if (ConnectionComponent.getState(this.owner).connection == null) {
            ConnectionComponent.getState(this.owner).open = false;
            ConnectionComponent.getState(this.owner).stateWatcher.schedule();
        }

    }

    final void complete() {
        if (this.hasRetry) {
            ConnectionComponent.completeAttach(this.owner, ConnectionComponent.getState(this.owner).reason);
        } else {
            this.owner.dispatchRead();
        }

    }
}
