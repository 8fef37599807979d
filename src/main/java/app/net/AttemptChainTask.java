package app.net;

/**
 * On success hands the result's pending value to the owner, otherwise restarts the owner.
 */

public final class AttemptChainTask implements Runnable {
	final ConnectionAttempt owner;
	private final ConnectionAttempt result;

	AttemptChainTask(ConnectionAttempt p, ConnectionAttempt result) {
		this.owner = p;
		this.result = result;
	}

	public final void run() {
		// On success, the result's pending value is chained into the owner; on failure, the owner
		// starts again.
		if(this.result.isFinal()) {
			ConnectionAttempt.setPending(this.owner, ConnectionAttempt.getPending(this.result));
		} else {
			ConnectionAttempt.start(this.owner);
		}
	}
}
