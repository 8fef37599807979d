/*
 * Opens a follow-up ConnectionAttempt through the ProxyExaminer over the stored primary and
 * secondary stamps. It registers that attempt as a child of the target and chains the two.
 */
package app.net;

import app.operation.SyncTSComponent;
import app.operation.TaskHost;

public final class DeferredStreamTask implements Runnable {
	final ProxyExaminer owner;
	private final ConnectionAttempt target;
	private final SyncTSComponent connection;
	private final Stamp primary;
	private final Stamp secondary;
	DeferredStreamTask(ProxyExaminer owner, ConnectionAttempt target, SyncTSComponent connection, Stamp primary, Stamp secondary) {
		this.owner = owner;
		this.target = target;
		this.connection = connection;
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public final void run() {
		// A target that has already shut down gets no child, so nothing new is opened.
		if(this.target.isShutDown()) return;
		ConnectionAttempt next = this.owner.openRange(this.connection, this.primary, this.secondary);
		this.target.registerChild((TaskHost) next);
		ConnectionAttempt.chain(this.target, next);
	}
}
