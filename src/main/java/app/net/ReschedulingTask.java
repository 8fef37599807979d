/*
 * Reschedules itself for as long as the channel reports a positive client wait, using that wait as
 * the delay, then makes sure the channel has a time getter.
 */
package app.net;

public final class ReschedulingTask implements Runnable {

	final TimeSyncChannel owner;

	ReschedulingTask(TimeSyncChannel channel) {
		this.owner = channel;
	}

	@Override
	public final void run() {
		final int count = TimeSyncChannel.clientWaitMillis(this.owner);
		if (count > 0) {
			TimeSyncChannel.scheduleDelayed(this.owner, count, this);
			return;
		}
		TimeSyncChannel.ensureTimeGetter(this.owner);
	}
}
