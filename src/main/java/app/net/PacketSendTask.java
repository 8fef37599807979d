/*
 * Builds a packet from the connection start time and the stored payload and sends it as a
 * ByteBlock through the owning BackgroundSession.
 */
package app.net;

import app.core.ByteBlock;
import app.core.OctoBuffer;
import app.operation.ShutdownAction;

public final class PacketSendTask implements ShutdownAction {
	final BackgroundSession owner;
	private final byte[] payload;
	PacketSendTask(BackgroundSession owner, byte[] payload) {
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public final void run() {
		byte[] usePayload = this.payload; 
		long time =  Connection.getStartTime();
		OctoBuffer oc = new OctoBuffer();
		oc.write(3);
		// The low five bytes of the start time follow, least significant first; e.g. 0x0102030405
		// writes 05 04 03 02 01.
		oc.write((byte)(time & 0xFF));
		oc.write((byte)((time>>8) & 0xFF));
		oc.write((byte)((time>>(8*2)) & 0xFF));
		oc.write((byte)((time>>(8*3)) & 0xFF));
		oc.write((byte)((time>>(8*4)) & 0xFF));
		oc.write(usePayload);
		BackgroundSession.send(this.owner, new ByteBlock(oc.toByteArray()));
	}
}
