/*
 * Logs that a session has finished shutting down, under that session's tag.
 */
package app.session;

import app.net.Log;
public final class ShutdownLogTask implements Runnable {
	final AbstractSession session;

	ShutdownLogTask(AbstractSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		// AbstractSession's constructor queues this with addRunnable.
		Log.logWithLevel("SuaSession completed shutdown.", 15, AbstractSession.getTag(this.session));
	}
}
