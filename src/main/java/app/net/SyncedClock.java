/*
 * Clock that returns wall-clock time until its scheduler time source is marked ready, and that
 * source's delay from then on. init picks the source. Unless the nooctotime property is set, it
 * marks the clock ready at once if the source is connected, or otherwise gives the source a
 * ScheduledTask for this clock. With nooctotime set, the clock never becomes ready and stays on
 * wall-clock time.
 */
package app.net;

import app.core.DurationFormat;

public final class SyncedClock implements Rated {
	private final TimedWaiter lock;
	private final String name;
	private boolean ready;
	private AbstractLoggedItem timeSource;

	public SyncedClock(String name) {
		super();
		this.lock = TimedWaiter.forObject(this);
		this.ready = false;
		this.timeSource = null;
		this.name = name;
	}

	static void markReady(SyncedClock clock) {
		clock.announceReady();
	}

	private void announceReady() {
		synchronized(this.lock) {
			// ready is written under the lock so that the lock round-trip in getDelay makes the
			// change visible.
			this.ready = true;
		}
		Log.logWithLevel(
				"Real OctoTime is ready for " + this.name +
				"\nDifference is " +
				DurationFormat.formatShort(
						MonotonicClock.wallClockMillis() -
						this.timeSource.getDelay()
				),
				15,
				"LogInst"
		);
	}

	@Override
	public final long currentMillis() {
		return this.getDelay();
	}

	public final void init(PrironoBase octo) {
		this.timeSource = octo.getScheduler();
		if(octo.getProperty("nooctotime") == null) {
			if(this.timeSource.isConnected()) {
				this.announceReady();
			} else {
				this.timeSource.runAction(new ScheduledTask(this));
			}
		}
	}

	@Override
	public final boolean isConnected() {
		return this.ready;
	}

	@Override
	public final long getDelay() {
		// ready is checked first without the lock, so the common case needs no synchronization.
		if(this.ready) {
			return this.timeSource.getDelay();
		}
		// The empty synchronized block acquires the lock, so a ready flag set under it in
		// announceReady is seen by the second check.
		synchronized(this.lock) {}
		if(this.ready) {
			Log.logWithLevel("Wow the LogTime lock was needed!", 20, "LogInst");
			return this.timeSource.getDelay();
		} else {
			return MonotonicClock.wallClockMillis();
		}
	}
}
