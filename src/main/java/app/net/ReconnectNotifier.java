/*
 * Lock-step task for a ConnectionMover on its source. The locked step copies open into ready.
 * Completion then removes the mover's acknowledgement if it is ready or sends one if not, and does
 * nothing when the mover has no connection.
 */
package app.net;

/** Updates and reattaches or detaches the owning connection mover.
  */
public final class ReconnectNotifier extends LockedStepTask {
    final ConnectionMover owner;

    ReconnectNotifier(ConnectionMover owner) {
        super(owner.source, owner);
        this.owner = owner;
    }

    final void prepare() {
    }

    final void onLocked() {
        owner.ready = owner.open;
    }

    final void complete() {
        if (owner.connection != null) {
            if (owner.ready) {
                owner.source.removeAck(owner);
            } else {
                owner.source.sendAck(owner);
            }
        }
    }
}
