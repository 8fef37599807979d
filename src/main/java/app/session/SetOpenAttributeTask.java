/*
 * Runnable that logs and adds a name/value pair to the pull player's stream info.
 */
package app.session;

import app.net.Log;
public final class SetOpenAttributeTask implements Runnable {
	final StreamPlayer player;
	private final String name;
	private final String value;

	SetOpenAttributeTask(StreamPlayer player, String name, String value) {
		this.player = player;
		this.name = name;
		this.value = value;
	}

	@Override
	public final void run() {
		Log.logWithLevel("Setting open attribute " + this.name + " to " + this.value, 15, "stmplw");
		// Both values are also written into the log line, so they appear in logs as given.
		StreamPlayer.getPlayer(this.player).addStreamInfo(this.name, this.value);
	}
}
