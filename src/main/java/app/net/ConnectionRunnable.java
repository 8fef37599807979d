package app.net;

public final class ConnectionRunnable implements Runnable
{	/** The connection task. */
	final SslRequestTask owner;

	/** Constructor.
	  * @param owner the connection task.
	  */
	ConnectionRunnable(SslRequestTask owner)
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
