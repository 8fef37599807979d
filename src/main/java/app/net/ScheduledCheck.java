/*
 * Step task over a connection's state. While locked, it marks the state saturated when credit plus
 * queued sends reach 5, and then schedules the wakeup. Afterwards, complete flushes the connection
 * only when it is not saturated. Example: credit 3 with 2 queued gives 5, so it is saturated and
 * no flush happens.
 */
package app.net;

public final class ScheduledCheck extends LockedStepTask{
	
	final ConnectionComponent owner;
	
    ScheduledCheck(ConnectionComponent owner) {
        super(owner, ConnectionComponent.getState(owner));
        this.owner = owner;
    }
    
    void prepare() {
    }
    
    void onLocked() {
        ConnectionComponent.getState(owner).saturated = ConnectionComponent.getState(owner).credit + ConnectionComponent.getState(owner).sendQueue.size() >= 5;
        if (ConnectionComponent.getState(owner).saturated)
            ConnectionComponent.getState(owner).wakeup.schedule();
    }
    
    void complete() {
        if (!ConnectionComponent.getState(owner).saturated)
            owner.flush();
    }
}
