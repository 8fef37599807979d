/*
 * Installs the given client listener as the event listener of the owner's session when run,
 * replacing any listener set by an earlier task.
 */
package app.session;

import app.net.Log;
import app.net.callbacks.ClientListener;

public final class SetProblemListenerTask implements Runnable
{
	final PlayerBase owner;

	SetProblemListenerTask(PlayerBase owner, ClientListener problemListener)
	{
		this.owner = owner;
		this.problemListener = problemListener;
	}

	@Override
	public final void run()
	{
		Log.logWithLevel("setProblemListener called", 15, "stmsupw");
		owner.session().eventListener = problemListener;
	}

	private final ClientListener problemListener;
}
