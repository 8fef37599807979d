package app.net;

/** Connects a (fresh) DatagramSocket. */
public final class DatagramConnection extends ConnectingSocket
{	/** The route to connect to. */
	private AbstractRoute owner;

	/** The connected socket, or null. */
	private DatagramSocketBase datagram;

	/** Constructs an UdpConnection.
	  * @param context the context.
	  * @param owner the route to connect to.
	  */
	public DatagramConnection(SocketSystem context, AbstractRoute owner)
	{	super(context,owner);
		this.owner=owner;
	}

	/** Handles a fresh datagram socket.
	  * @param arg the socket.
	  */
	public final void onDatagram(DatagramSocketBase arg)
	{	if (arg.isShutDown())
		{	if (context2.system.settings.enabled)
				Log.logWithSource(arg,"Fresh datagram socket shut down with status "+arg.statusCode(),15,"socksys");
			// A socket that is already shut down is discarded, and no result is set.
			taskFor(arg,"result");
		}
		else
		if (!(arg.isClosed())) arg.execute(new DatagramSocketHandoffTask(this,arg));
			else
		{	datagram=arg;
			// Only a connected socket becomes the result. An unconnected one gets a connect
			// listener instead.
			onSocketConnected(arg);
		};
	}

	/** Returns the node's current datagram socket.
	  * @return the current socket, or null if we currently do not have one.
	  */
	public final DatagramSocketBase getDatagram()
	{	return datagram;
	}
}
