/*
 * Abstract channel that keeps a key, a name, a mode and the proxy manager taken from the
 * component's timeline, plus a ResetTask handler and a ProxyRetryTask pending task. onStart
 * creates the handler, and startIfNeeded can then create the pending task. Static package-level
 * accessors let helper classes read these fields, replace the handler and clear the pending task.
 * currentMode reports the pending sequence of whichever of the two tasks exists.
 */
package app.net;

import app.operation.ManagedChild;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

public abstract class AbstractChannel extends SchedulingShutdown {
	private ResetTask handler;
	private ProxyRetryTask pendingTask;
	private final Object key;
	private final String name;
	private final Sequence mode;
	private final ProxyExaminer config;

	public AbstractChannel(final SyncTSComponent t, final Sequence mode,
			final Object key, final String name) {
		super(t);
		this.key = key;
		this.name = name;
		this.mode = mode;
		this.config = t.getTimeline().system.proxyManager;
	}

	static ProxyRetryTask getPendingTask(final AbstractChannel c) {
		return c.pendingTask;
	}

	static void setHandler(final AbstractChannel c, final ResetTask handler) {
		c.handler = handler;
	}

	static boolean tryRegister(final AbstractChannel c, final ManagedChild child) {
		return c.addCheckedChildNoRun(child);
	}

	static boolean tryWatch(final AbstractChannel c, final TaskHost host) {
		return c.addCheckedChild(host);
	}

	static ResetTask getHandler(final AbstractChannel c) {
		return c.handler;
	}

	static ProxyExaminer getConfig(final AbstractChannel c) {
		return c.config;
	}

	static Object getKey(final AbstractChannel c) {
		return c.key;
	}

	static String getName(final AbstractChannel c) {
		return c.name;
	}

	static Sequence getMode(final AbstractChannel c) {
		return c.mode;
	}

	static void clearPendingTask(final AbstractChannel c) {
		c.pendingTask = null;
	}

	@Override
	protected final void onStart() {
		this.handler = new ResetTask(this);
	}

	protected abstract void onRestart();

	protected abstract void onStop();

	/**
	 * Does nothing before start or while a retry task exists, so a second task is only created
	 * after clearPendingTask resets the field; reaching the task creation with no handler fails an
	 * assertion.
	 */
	public final void startIfNeeded() {
		if (!isStarted() || this.pendingTask != null)
			return;
		if (this.handler == null)
			Assert
					.assertThat(
							false,
							"prirono.proxy3.pmcontrol.ButtonClicked2.java(ButtonClicked2.java:54)");
		this.pendingTask = new ProxyRetryTask(this);
	}

	/**
	 * The handler takes precedence: with both tasks present, the handler's pending sequence is
	 * returned, and Sequence.NONE only when neither exists.
	 */
	public final Sequence currentMode() {
		return this.handler != null ? this.handler.pending
				: this.pendingTask != null ? this.pendingTask.pending
						: Sequence.NONE;
	}
}
