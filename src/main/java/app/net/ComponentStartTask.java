package app.net;

import app.operation.CodedReason;

/**
 * Runs on the selector's component once its select thread has ended: the sockets handed over
 * (those still open when the selector failed) are ended with the exit status, and the selector
 * shuts down with it; the thread then no longer holds back the selector's finish.
 */
public final class ComponentStartTask implements Runnable {
	final SelectThread owner;
	private final PendingConnection[] sockets;
	private final CodedReason status;

	ComponentStartTask(SelectThread owner, PendingConnection[] sockets, CodedReason status) {
		this.owner = owner;
		this.sockets = sockets;
		this.status = status;
	}

	@Override
	public final void run() {
		for (int i = 0; i < sockets.length; i++) {
			sockets[i].complete(status);
		}
		TcpSelector.shutdownWith(SelectThread.getFactory(owner), status);
		TcpSelector.threadEnded(SelectThread.getFactory(owner));
	}
}
