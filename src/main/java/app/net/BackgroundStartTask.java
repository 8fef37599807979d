package app.net;

public final class BackgroundStartTask implements Runnable {
	
	final AbstractChannel2 owner;
	
    BackgroundStartTask(AbstractChannel2 owner) {
        this.owner = owner;
    }
    
    public void run() {
        // Acts only in phase 1; in any other phase the task does nothing.
        if (AbstractChannel2.phaseOf(owner) == 1) {
            AbstractChannel2.completePhase(owner);
            // assertLogged is only called after the channel has been marked connected.
            if (AbstractChannel2.isStopped(owner)) {
                Assert.assertLogged(false, "prirono.proxy3.pmcontrol.BackgroundService.java(BackgroundService.java:223)");
            }
            // Flags are captured before onReset, and the flusher is registered last.
            owner.currentFlags = AbstractChannel2.transportOf(owner).getTimeline().system.proxyManager.proxyHandler().status;
            AbstractChannel2 channel = owner;
            Stamp flags = owner.currentFlags;
            channel.onReset();
            AbstractChannel2.transportOf(owner).getTimeline().system.proxyManager.proxyHandler().buffer
                    .addListener(AbstractChannel2.transportOf(owner).wrapCancellable(owner.flusher));
        }
    }
}
