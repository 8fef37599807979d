package app.session;

import app.net.Logger;

public final class LogShutdownTask implements Runnable {
	final CloseSystemTask owner;

	LogShutdownTask(CloseSystemTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Logger.logWithLevel("Shutting down log.", 15, "oswrap");
		// The last line is logged before the log closes.
		Logger.closeLog();
	}
}
