/*
 * Stamp tracker for a TimeSyncChannel; a reset makes sure the channel has a time getter.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class TimeSyncStampTracker extends AbstractStampTracker {

	final TimeSyncChannel owner;

	TimeSyncStampTracker(TimeSyncChannel channel, SyncTSComponent component) {
		super(component);
		this.owner = channel;
	}

	@Override
	protected final void onReset() {
		TimeSyncChannel.ensureTimeGetter(this.owner);
	}
}
