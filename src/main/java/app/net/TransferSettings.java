/*
 * Wraps a DataPacket with a last-update time. It copies the packet's first and last flags,
 * payload, length and sequence offset into an RPacketHeader, taking the mtu from the connection
 * state only on a syn packet.
 */
package app.net;

public final class TransferSettings {
	DataPacket settings;
	long lastUpdate;
	
	
	public TransferSettings(DataPacket mManager) {
		settings = mManager;
		lastUpdate = 0L;
	}
	
	
	static void copyTo(TransferSettings cSettings, RPacketHeader rDest, ConnectionStats cState) {
		rDest.hasData = true;
		rDest.fin = cSettings.settings.last;
		rDest.syn = cSettings.settings.first;
		if (rDest.syn)
			rDest.mtu = cState.flags;
		rDest.payload = cSettings.settings.data;
		rDest.payloadLength = cSettings.settings.length;
		rDest.payloadOffset = cSettings.settings.seq;
	}
}
