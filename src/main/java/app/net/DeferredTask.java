/*
 * Task with two branches: while the shutdown is not final it forwards that shutdown's result to
 * the owner, and once it is final it runs the action only if the owner is still running.
 */
package app.net;

import app.operation.SchedulingShutdown;

public final class DeferredTask implements Runnable {
	final SecureHttpDispatch owner;
	private final SchedulingShutdown shutdown;
	private final Runnable action;

	DeferredTask(SecureHttpDispatch owner, SchedulingShutdown shutdown, Runnable action) {
		this.owner = owner;
		this.shutdown = shutdown;
		this.action = action;
	}

	@Override
	public final void run() {
		if(!this.shutdown.isFinal()) {
			SecureHttpDispatch.forwardResultOf(this.owner, this.shutdown);
		} else if(this.owner.isStillRunning()) {
			this.action.run();
		}
	}
}
