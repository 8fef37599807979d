/*
 * A shutdown action that, when run, passes the stored Outcome to the submitted task's onEnd;
 * toString names the task for diagnostics.
 */
package app.core;

import app.operation.Outcome;
import app.operation.ShutdownAction;
import app.operation.SubmittedTask;

public final class StopSubmittedTask implements ShutdownAction
{
	private final SubmittedTask target;
	private final Outcome handle;

	StopSubmittedTask(SubmittedTask target, Outcome handle)
	{
		this.target= target;
		this.handle= handle;
	}

	@Override public final void run()
	{
		target.onEnd(this.handle);
	}

	@Override public final String toString()
	{
		return "arStop for "+target;
	}
}
