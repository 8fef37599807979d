/*
 * A Runnable that, when run, removes its task from the host instead of running it.
 */
package app.core;

import app.operation.TaskHost;

public final class DeferredRun implements Runnable
{
	private final TaskHost host;
	private final Runnable task;

	DeferredRun(TaskHost host, Runnable task)
	{
		this.host= host;
		this.task= task;
	}

	@Override public final void run()
	{
		host.removeRunnable(task);
	}
}
