package app.net;

import app.operation.SyncTSComponent;

public final class SortedBuffer extends BaseChannelHandler {

	private Marker3 marker;
	
	/**
	 * The value 1000 goes to the base handler, and the marker is kept in this instance.
	 */
	public SortedBuffer(SyncTSComponent socket, Marker3 marker) {
		super(socket, 1000);
		this.marker = marker;
	}
}
