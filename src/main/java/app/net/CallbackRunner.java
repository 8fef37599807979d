package app.net;

/**
 * Runs the owner's delivery on its network, passing the owner's counter as read at run time.
 */
public final class CallbackRunner implements Runnable {
	final TimedPipe owner;

	CallbackRunner(TimedPipe t) {
		this.owner = t;
	}

	@Override
	public final void run() {
		TimedPipe.getNetwork(this.owner).deliver(this.owner, TimedPipe.getCounter(this.owner));
	}
}
