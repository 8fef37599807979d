package app.net;

public final class ReschedulingTask implements Runnable {

	final TimeSyncChannel owner;

	ReschedulingTask(TimeSyncChannel channel) {
		this.owner = channel;
	}

	@Override
	public final void run() {
		final int count = TimeSyncChannel.pendingOf(this.owner);
		if (count > 0) {
			TimeSyncChannel.reschedule(this.owner, count, this);
			return;
		}
		TimeSyncChannel.onIdle(this.owner);
	}
}
