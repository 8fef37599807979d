package app.net;

import app.core.OctoBuffer;
import app.core.MathUtil;

public final class UdpTimeRequestTask implements Runnable {
	final UdpSocket owner;

	UdpTimeRequestTask(final UdpSocket owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final long now = this.owner.getContext().currentMillis();
		// Sized for the session header plus the two ints written below.
		final OctoBuffer wb = new OctoBuffer(
				UdpSocket.getFactory(this.owner).getDepth() + 8, (byte) 0);
		UdpSocket.getSession(this.owner).alignHeader(wb);
		wb.writeInt(208716044);
		// The window is read before update(now), so the packet carries the value from before the
		// update.
		wb.writeInt(UdpSocket.getNonce(this.owner) + UdpSocket.getNonceWindow(this.owner).size());
		UdpSocket.getNonceWindow(this.owner).add(now);
		UdpSocket.getSession(this.owner).trySend(wb, UdpSocket.getFactory(this.owner));
		// Reschedules itself 900 ms plus MathUtil.randomInt(200) later.
		UdpSocket.scheduleRun(this.owner,
				MathUtil.randomInt(200) + 900, this);
	}
}
