/*
 * Holds a false active flag and a handler reference on a one-time shutdown object.
 */
package app.net;

import app.operation.OneTimeShutdown;

public final class SocketOptions extends OneTimeShutdown {
	public final boolean active;

	public SocketOptions() {
		this.active = false;
	}

	CounterSinkMarker handler;
}
