/*
 * When its tracker is in phase 1, run completes that phase and copies the proxy handler's status
 * into the tracker's currentFlags. It then resets the tracker and registers the tracker's flusher,
 * wrapped as cancellable by the transport, as a listener on the proxy handler's buffer. In any
 * other phase, run does nothing.
 */
package app.net;

public final class BackgroundStartTask implements Runnable {
	
	final AbstractStampTracker owner;
	
    BackgroundStartTask(AbstractStampTracker owner) {
        this.owner = owner;
    }
    
    public void run() {
        if (AbstractStampTracker.phaseOf(owner) == 1) {
            AbstractStampTracker.completePhase(owner);
            // A tracker that reports itself stopped right after the phase completes is flagged
            // through a logged assertion.
            if (AbstractStampTracker.isStopped(owner)) {
                Assert.assertLogged(false, "prirono.proxy3.pmcontrol.BackgroundService.java(BackgroundService.java:223)");
            }
            // currentFlags is assigned before onReset is called.
            owner.currentFlags = AbstractStampTracker.transportOf(owner).getTimeline().system.proxyManager.proxyHandler().status;
            AbstractStampTracker channel = owner;
            Stamp flags = owner.currentFlags;
            channel.onReset();
            AbstractStampTracker.transportOf(owner).getTimeline().system.proxyManager.proxyHandler().buffer
                    .addListener(AbstractStampTracker.transportOf(owner).wrapCancellable(owner.flusher));
        }
    }
}
