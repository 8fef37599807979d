package app.net;

public final class SessionStateTask extends ScheduledTask2 {
    boolean hasRetry;
    final ConnectionComponent owner;

    SessionStateTask(ConnectionComponent owner) {
        super(owner, ConnectionComponent.getState(owner));
        this.owner = owner;
    }

    final void prepare() {
    }

    final void onLocked() {
        ConnectionComponent.getState(this.owner).secondaryAction.queue(this.owner.stateValue());
        // Records whether a state is pending, so complete() attaches it instead of dispatching a
        // read.
        this.hasRetry = ConnectionComponent.getState(this.owner).state != null;
        // Without a connection, primaryAction is cleared and the ticker is reset.
        if (this.owner.connection == null) {
            ConnectionComponent.getState(this.owner).primaryAction = false;
            ConnectionComponent.getState(this.owner).ticker.reset();
        }

    }

    final void complete() {
        if (this.hasRetry) {
            ConnectionComponent.completeAttach(this.owner, ConnectionComponent.getState(this.owner).state);
        } else {
            this.owner.dispatchRead();
        }

    }
}
