package app.net;

import app.operation.ShutdownAction;

/**
 * Task that runs a shutdown action once, as soon as the source channel is closed, and then
 * removes itself from the source's flusher.
 */
public final class OnceTask implements Runnable {
	final AbstractStampTracker source;

	/** Whether the action has already been run */
	boolean done;

	/** The action to run once the source is closed */
	private final ShutdownAction task;

	/** Creates a new task for the given channel
	 * @param source The channel to watch
	 * @param task The action to run when the channel is closed */
	OnceTask(final AbstractStampTracker source, final ShutdownAction task) {
		this.source = source;
		this.task = task;
		done = false;
	}

	/**
	 * Runs the action if the source is closed and it has not run yet, then unregisters this task.
	 */
	@Override
	public final void run() {
		if (!done && source.isClosed()) {
			// The flag is set before the action runs, so a call to run made while the action is
			// still running does nothing. The task leaves the flusher only after the action
			// returns.
			done = true;
			task.run();
			source.flusher.offer(this);
		}
	}
}
