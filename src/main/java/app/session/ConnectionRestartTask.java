/*
 * Runnable that asks the owning client's connection to restart when run.
 */
package app.session;

public final class ConnectionRestartTask implements Runnable {
	final StreamClient owner;

	ConnectionRestartTask(StreamClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.connection.restart();
	}
}
