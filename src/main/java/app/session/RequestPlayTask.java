/*
 * Runnable that logs and starts a play session with mode 1 and zero latency.
 */
package app.session;

import app.net.Log;
public final class RequestPlayTask implements Runnable {
	final StreamPlayer player;

	RequestPlayTask(StreamPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		Log.logWithLevel("requestPlay() called", 15, "stmplw");
		StreamPlayer.getPlayer(this.player).startPlaySession((byte)1, 0L);
	}
}
