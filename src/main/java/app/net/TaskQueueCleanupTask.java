package app.net;

import app.operation.OperationUtil;

/**
 * Stops the pending operations of a queue and removes its pending entries from the owner.
 */
public final class TaskQueueCleanupTask implements Runnable {
	final TaskQueue owner;

	/** Creates a new task for the given queue
	 * @param owner The queue to clean */
	TaskQueueCleanupTask(final TaskQueue owner) {
		this.owner = owner;
	}

	/** Stops the pending operations and removes the pending entries */
	@Override
	public final void run() {
		OperationUtil.stopAll(owner.pendingA.toArray());
		// Entries of pendingB are removed from the owner's registry, not from pendingB itself.
		final Object[] toRem = owner.pendingB.toArray();
		for (int i = 0; i < toRem.length; i++) {
			owner.owner.pendingCounters.remove(toRem[i]);
		}
	}
}
