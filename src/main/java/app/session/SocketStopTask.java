/*
 * Runnable that calls onBegin on the connection session, but only when one exists and is running.
 */
package app.session;

import app.net.Log;
public final class SocketStopTask implements Runnable {
	final ConnectionManager connection;

	SocketStopTask(ConnectionManager connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		// The getter is called three times and is assumed to return the same session each time.
		if(ConnectionManager.getConnectionSession(this.connection) != null && ConnectionManager.getConnectionSession(this.connection).isRunning()) {
			Log.logWithLevel("Stopping socket.", 15, "osys");
			ConnectionManager.getConnectionSession(this.connection).onBegin();
		}

	}
}
