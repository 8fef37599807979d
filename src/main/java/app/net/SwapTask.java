package app.net;

/**
 * Sets the pending waker of the owner's factory to the given channel if that channel is still
 * its waker, and then duplicates the channel.
 */
public final class SwapTask implements Runnable {
	final SelectThread owner;

	/** The channel to set as pending waker */
	private final BaseChannel entry;

	/** Creates a new task.
	 * @param owner The select thread whose factory is updated.
	 * @param newTarget The channel to set as pending waker. */
	SwapTask(final SelectThread owner, final BaseChannel newTarget) {
		this.owner = owner;
		this.entry = newTarget;
	}

	/** Sets the new waker if the waker hasn't changed */
	@Override
	public final void run() {
		// The check and the set happen under the factory lock, so the waker cannot change between
		// them. duplicate runs after the lock is released, and only if the set happened.
		synchronized (SelectThread.getFactory(owner).lock) {
			if (TcpSelector.getWaker(SelectThread.getFactory(owner)) != entry) {//different waker already
				return;
			}
			TcpSelector.setPendingWaker(SelectThread.getFactory(owner), entry);
		}
		entry.duplicate();
	}
}
