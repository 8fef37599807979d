/*
 * Registers a delivered endpoint in the socket handler under the owner's port, then schedules the
 * stored runnable on the creating endpoint's context. isAvailable reports whether the handler
 * already holds that port.
 */
package app.net;

import app.operation.SyncTSComponent;

public final class ConnectionCallback implements Checkable {
	final IntercomAddress owner;
	private final SocketHandler pool;
	private final DualEndpoint creator;
	private final Runnable target;
	ConnectionCallback(IntercomAddress owner, SocketHandler parent, DualEndpoint conn, Runnable target) {
		this.owner = owner;
		this.pool = parent;
		this.creator = conn;
		this.target = target;
	}

	@Override
	public final void deliver(DualEndpoint action) {
		this.pool.register(action, this.owner.port);
		SyncTSComponent context = this.creator.getContext();
		context.scheduleMT(this.target);
	}

	@Override
	public final boolean isAvailable() {
		return this.pool.contains(this.owner.port);
	}
}
