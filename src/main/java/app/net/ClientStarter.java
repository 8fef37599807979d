package app.net;

public final class ClientStarter implements Runnable
{	/** The parent dispatch. */
	final SecureHttpDispatch owner;

	/** The wrapped client. */
	private final Exchange client;

	/** Constructor.
	  * @param owner the parent dispatch.
	  * @param client the wrapped client.
	  */
	ClientStarter(SecureHttpDispatch owner, Exchange client)
	{	this.owner=owner;
		this.client=client;
	}

	/**
	 * An unestablished client fails the dispatch. Otherwise the connected channel is taken from the
	 * client and a client-side handshaker is installed.
	 */
	@Override
	public final void run()
	{	if (!client.isSuccessful())
			SecureHttpDispatch.forwardResultOf(owner,client);
		else
		{	// Install a client-side handshaker and attach it.
			final Channel context=client.getChannel();
			SecureHttpDispatch.setConnectionOwner(owner,context);
			final SshHandshaker handshaker=new SshHandshaker(SecureHttpDispatch.getSslDispatcher(owner),SecureHttpDispatch.getConnectionOwner(owner),"client");
			SecureHttpDispatch.setSslState(owner,handshaker);
			// Runs last, after the socket system and handshaker are set on the dispatch.
			SecureHttpDispatch.startChild(owner,SecureHttpDispatch.getSslState(owner),SecureHttpDispatch.getTimeoutTask(owner));
		}
	}
}
