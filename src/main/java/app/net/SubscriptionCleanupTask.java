/*
 * Clears the pipe's sender if one is set. It then routes every pending CounterSetter through
 * routeMessage using one shared ObjectPool.
 */
package app.net;

import app.collections.ElementIterator;

public final class SubscriptionCleanupTask implements Runnable {
	final TimedPipe owner;
	SubscriptionCleanupTask(TimedPipe owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (TimedPipe.getSender(this.owner) != null) {
			TimedPipe.getBandwidth(this.owner);
			TimedPipe.getSender(this.owner);
			TimedPipe.clearSender(this.owner);
		}
		if (TimedPipe.getPending(this.owner) != null) {
			ObjectPool usePool = new ObjectPool();
			ElementIterator i = TimedPipe.getPending(this.owner).iterator();
			while(i.hasNext()) {
				CounterSetter send = (CounterSetter)i.next();
				TimedPipe.routeMessage(this.owner, usePool, send);
			}
			// Pending is cleared only after every entry has been routed.
			TimedPipe.clearPending(this.owner);
			TimedPipe.getBandwidth(this.owner);
		}
	}
}
