/*
 * Logs that the log is shutting down and then flushes it.
 */
package app.session;

import app.net.Log;
/**
 * CloseSystemTask queues this on the connection ahead of the caller's callback.
 */
public final class LogShutdownTask implements Runnable {
	final CloseSystemTask owner;

	LogShutdownTask(CloseSystemTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Log.logWithLevel("Shutting down log.", 15, "oswrap");
		Log.flushLog();
	}
}
