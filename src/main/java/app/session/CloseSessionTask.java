/*
 * Closes the owner's session when run: logs the call, queues the close callback on that session
 * when one was given, then ends the session with a generic problem outcome.
 */
package app.session;

import app.net.Log;
import app.operation.Outcome;
import app.protocol.ProblemFactory;

public final class CloseSessionTask implements Runnable
{
	final PlayerBase owner;
	CloseSessionTask(PlayerBase owner, Runnable callback)
	{
		this.owner = owner;
		this.onClose = callback;
	}
	
	@Override
	public final void run()
	{
		Log.logWithLevel("User called close. ", 15, "stmsupw");
		if(onClose != null)
			owner.session().addRunnable(onClose);
		owner.session().onEnd(Outcome.wrapValue(ProblemFactory.generic()));
	}
	
	private final Runnable onClose;
}
