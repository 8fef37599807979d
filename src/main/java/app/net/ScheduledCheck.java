package app.net;

public final class ScheduledCheck extends ScheduledTask2{
	
	final SocketMover owner;
	
    ScheduledCheck(SocketMover owner) {
        super(owner, SocketMover.getState(owner));
        this.owner = owner;
    }
    
    void prepare() {
    }
    
    void onLocked() {
        // Saturated once queued items plus sampled count reach 5, e.g. 3 queued and 2 sampled.
        SocketMover.getState(owner).saturated = SocketMover.getState(owner).queued + SocketMover.getState(owner).sampler.count() >= 5;
        if (SocketMover.getState(owner).saturated)
            SocketMover.getState(owner).drainer.trigger();
    }
    
    void complete() {
        // Runs after onLocked, so the queue is reset only when the check found no saturation.
        if (!SocketMover.getState(owner).saturated)
            owner.resetQueue();
    }
}
