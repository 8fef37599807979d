/*
 * Runnable that sets the pull player's durationListener to the given status logger.
 */
package app.session;

import app.net.Log;
import app.net.callbacks.StatusLogger;

public final class SetListenerTask implements Runnable {
	final StreamPlayer player;
	private final StatusLogger listener;

	SetListenerTask(StreamPlayer player, StatusLogger listener) {
		this.player = player;
		this.listener = listener;
	}

	@Override
	public final void run() {
		Log.logWithLevel("setListener called", 15, "stmplw");
		// Assigned when the task runs, so events before then reach the previous listener.
		StreamPlayer.getPlayer(this.player).durationListener = this.listener;
	}
}
