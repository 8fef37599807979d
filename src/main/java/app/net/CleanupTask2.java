package app.net;

import app.operation.SyncTSComponent;

public final class CleanupTask2 extends AbstractChannel2 {

	final TimeSyncChannel owner;

	CleanupTask2(TimeSyncChannel channel, SyncTSComponent component) {
		super(component);
		this.owner = channel;
	}

	@Override
	protected final void onReset() {
		TimeSyncChannel.ensureTimeGetter(this.owner);
	}
}
