package app.net;

public final class ListenerShutdownHandler implements Runnable
{	/** The owner. */
	final ReconfigurableListener owner;

	/** The listener. */
	private final AbstractConnectionMethod listener;

	/** The handle for shutdown. */
	private final ManagedSocket handle;

	/** Constructs a listener shutdown handler.
	  * @param owner the owner.
	  * @param listener the listener.
	  * @param handle the handle.
	  */
	ListenerShutdownHandler(ReconfigurableListener owner, AbstractConnectionMethod listener, ManagedSocket handle)
	{	this.owner=owner;
		this.listener=listener;
		this.handle=handle;
	}

	/**
	 * Reports only while the socket map still holds this handle for the listener. If the handle
	 * was replaced or removed, nothing is logged or reported.
	 */
	@Override
	public final void run()
	{	if (ReconfigurableListener.getSocketMap(owner).transform(listener)==handle)
		{	// Listener died unexpectedly.
			Log.logWithLevel(("Listener on "+listener)+" shut down unexpectedly",12,"socksys");
			ReconfigurableListener.takeOver(owner,handle,listener.toString());
		};
	}
}
