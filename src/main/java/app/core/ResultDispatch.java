/*
 * Reports a shutdown target's outcome to a listener when run. A non-null payload is wrapped with
 * the source's class; a null payload becomes stopCalled tagged with that class.
 */
package app.core;

import app.operation.Outcome;
import app.operation.ShutdownListener;
import app.operation.ShutdownTarget;

public final class ResultDispatch implements Runnable
{
	private final ShutdownTarget source;
	private final ShutdownListener sink;

	ResultDispatch(ShutdownTarget source, ShutdownListener sink)
	{
		this.source= source;
		this.sink= sink;
	}

	@Override public final void run()
	{
		Object value= source.payload();
		if (value!=null) sink.onEnd(Outcome.wrapWithClass(source, value));
		else sink.onEnd(Outcome.stopCalled.withClass(source));
	 }
}
