/*
 * Channel handler on the given socket, created with 1000 passed to the base, that keeps the marker
 * it is given.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class SortedBuffer extends BaseChannelHandler {

	private RecordingSourceMarker marker;
	
	public SortedBuffer(SyncTSComponent socket, RecordingSourceMarker marker) {
		super(socket, 1000);
		this.marker = marker;
	}
}
