/*
 * Runnable that installs a string callback as the connection's authHandler.
 */
package app.session;

import app.net.callbacks.StringCallback;

public final class SetHandlerTask implements Runnable {
	final StreamClient owner;
	private final StringCallback handler;

	SetHandlerTask(StreamClient owner, StringCallback handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Replaces any earlier handler; a null argument is stored as given.
		this.owner.connection.authHandler = this.handler;
	}
}
