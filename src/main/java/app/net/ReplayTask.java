/*
 * Replays the owner's queued items by passing ReplaySource.queuedOf(owner) to its replay method.
 */
package app.net;

public final class ReplayTask implements Runnable {

	final ReplaySource owner;

	ReplayTask(ReplaySource source) {
		this.owner = source;
	}

	@Override
	public final void run() {
		this.owner.replay(ReplaySource.queuedOf(this.owner));
	}
}
