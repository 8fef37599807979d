/*
 * Ends the connection as a user-requested stop. Before calling onEnd it queues a task that logs
 * and flushes the log, then the caller's callback if one was given.
 */
package app.session;

import app.net.Log;
import app.operation.Outcome;
import app.protocol.ProblemFactory;

public final class CloseSystemTask implements Runnable {
	final StreamClient client;
	private final Runnable callback;

	CloseSystemTask(StreamClient client, Runnable callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Log.logWithLevel("Closing Prirono system object", 15, "oswrap");
		this.client.connection.addRunnable(new LogShutdownTask(this));
		if(this.callback != null) {
			this.client.connection.addRunnable(this.callback);
		}

		// Called only after both runnables are queued, so they are already registered when the
		// connection ends.
		this.client.connection.onEnd(Outcome.wrapValue(ProblemFactory.userStopped()));
	}
}
