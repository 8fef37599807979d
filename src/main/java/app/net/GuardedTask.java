package app.net;

/** Checks a connection session that is not shut down, depending on the state of its flow */
public final class GuardedTask implements Runnable {
	final ConnectSession owner;

	/** Constructor
	 * @param owner The connection session to check */
	GuardedTask(final ConnectSession owner) {
		this.owner = owner;
	}

	/** Checks the timeout if the flow is not shut down, else reconnects */
	@Override
	public final void run() {
		// A shut down session is left alone. If its flow is shut down, it reconnects instead of
		// checking the timeout.
		if (!owner.isShutDown()) {
			if (!ConnectSession.getFlow(owner).isShutDown()) {
				ConnectSession.checkTimeout(owner);
			} else {
				ConnectSession.reconnect(owner);
			}
		}
	}
}
