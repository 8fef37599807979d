/*
 * Wraps a task so it runs only while the play session's pull session exists and is running.
 */
package app.session;

public final class GuardedRunTask implements Runnable {
	final PlaySession session;
	private final Runnable task;

	GuardedRunTask(PlaySession session, Runnable task) {
		this.session = session;
		this.task = task;
	}

	@Override
	public final void run() {
		// If there is no pull session, or it is not running, the wrapped task is dropped without
		// notice.
		if (PlaySession.getPullSession(this.session) != null && PlaySession.getPullSession(this.session).isRunning()) {
			this.task.run();
		}

	}
}
