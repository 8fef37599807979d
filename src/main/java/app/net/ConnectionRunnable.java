package app.net;

public final class ConnectionRunnable implements Runnable
{	/** The connection task. */
	final ConnectTask2 owner;

	/** Constructor.
	  * @param owner the connection task.
	  */
	ConnectionRunnable(ConnectTask2 owner)
	{	this.owner=owner;
	}

	/**
	 * Delivers the result held in the dispatch's SSL state to that same dispatch.
	 */
	@Override
	public final void run()
	{	owner.owner.onConnected(SecureHttpDispatch.getSslState(owner.owner).getSession());
	}
}
