package app.net;

public final class SessionStateTask extends ScheduledTask2 {
    boolean hasRetry;
    final SocketMover owner;

    SessionStateTask(SocketMover owner) {
        super(owner, SocketMover.getState(owner));
        this.owner = owner;
    }

    final void prepare() {
    }

    final void onLocked() {
        SocketMover.getState(this.owner).secondaryAction.queue(this.owner.stateValue());
        // Records whether a state is pending, so complete() attaches it instead of dispatching a
        // read.
        this.hasRetry = SocketMover.getState(this.owner).state != null;
        // Without a connection, primaryAction is cleared and the ticker is reset.
        if (this.owner.connection == null) {
            SocketMover.getState(this.owner).primaryAction = false;
            SocketMover.getState(this.owner).ticker.reset();
        }

    }

    final void complete() {
        if (this.hasRetry) {
            SocketMover.completeAttach(this.owner, SocketMover.getState(this.owner).state);
        } else {
            this.owner.dispatchRead();
        }

    }
}
