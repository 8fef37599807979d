/*
 * A Runnable that starts its Startable target when run; toString names the target for diagnostics.
 */
package app.core;

import app.net.Startable;

public final class StartTask implements Runnable
{
	private final Startable target;

	StartTask(Startable target)
	{
		this.target= target;
	}

	@Override public final void run()
	{
		target.start();
	}

	@Override public final String toString()
	{
		return "arStart of "+target;
	}
}
