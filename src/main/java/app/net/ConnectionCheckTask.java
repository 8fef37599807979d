/*
 * Task that routes the request through the owner's owner with Http10Socket.routeRequest, but only
 * while the request is not yet final.
 */
package app.net;

import app.operation.ShutdownReason;

public final class ConnectionCheckTask implements Runnable {
	final Http10PostTask owner;
	private final PostRequest request;

	ConnectionCheckTask(Http10PostTask owner, PostRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		if(!this.request.isFinal()) {
			Http10Socket.routeRequest(this.owner.owner, (ShutdownReason)this.request);
		}
	}
}
