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
	 * An unestablished client fails the dispatch. Otherwise the socket system is taken from the
	 * client and a client-side handshaker is installed.
	 */
	@Override
	public final void run()
	{	if (!client.isSuccessful())
			SecureHttpDispatch.fail(owner);
		else
		{	// Install a client-side handshaker and attach it.
			final SocketSystem context=client.context2;
			SecureHttpDispatch.setSocketSystem(owner,context);
			final SshHandshaker handshaker=new SshHandshaker(SecureHttpDispatch.getSslDispatcher(owner),SecureHttpDispatch.getConnectionOwner(owner),"client");
			SecureHttpDispatch.setHandshaker(owner,handshaker);
			// Runs last, after the socket system and handshaker are set on the dispatch.
			SecureHttpDispatch.attachTask(owner,SecureHttpDispatch.getSslState(owner),SecureHttpDispatch.getTimeoutTask(owner));
		}
	}
}
