package app.net;

/**
 * Runs when the owner shuts down: takes the owner and its counter, as read at run time, off its
 * network's collectors.
 */
public final class CallbackRunner implements Runnable {
	final TimedPipe owner;

	CallbackRunner(TimedPipe t) {
		this.owner = t;
	}

	@Override
	public final void run() {
		TimedPipe.getNetwork(this.owner).removeCollector(this.owner, TimedPipe.getCounter(this.owner));
	}
}
