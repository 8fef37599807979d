/*
 * Runnable that starts a play session with mode 2 and the given latency.
 */
package app.session;

import app.net.Log;
public final class PlayLatencyTask implements Runnable {
	final StreamPlayer player;
	private final long latency;

	PlayLatencyTask(StreamPlayer player, long latency) {
		this.player = player;
		this.latency = latency;
	}

	@Override
	public final void run() {
		Log.logWithLevel("playLatency(" + this.latency + ") called", 15, "stmplw");
		// Mode 2 is the latency variant, while RequestPlayTask passes mode 1 with zero latency.
		StreamPlayer.getPlayer(this.player).startPlaySession((byte)2, this.latency);
	}
}
