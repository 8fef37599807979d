package app.net;

/**
 * Runs a task once its own condition holds (SyncTSComponent.scheduleWhen hands it the task).
 */
public interface Submitter {
	/**
	 * Arranges for the task to run; when is up to the implementation.
	 */
	void submit(Runnable task);
}
