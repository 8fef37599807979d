package app.net;

import app.operation.ShutdownIOException;

import java.io.IOException;

/** Listening socket. */
public final class ListeningSocket extends PendingConnection
{	/** The selector this socket belongs to. */
	final TcpSelector factory;

	/** The platform listening socket. */
	private StreamProvider socket;

	/** Constructs a TCP listening socket.
	  * @param factory the selector.
	  * @param socket the listening socket.
  	  */
	ListeningSocket(TcpSelector factory, StreamProvider socket) throws ShutdownIOException
	{	super(factory,socket);
		// Accepted channels are created on this same selector.
		this.factory=factory;
		this.socket=socket;
	}

	/** Attempts to accept a connection.
	  * @return the connection socket, or null if there is none.
	  * @throws IOException if accepting failed.
	  */
	public final Channel acceptConnection() throws IOException
	{	final PlatformSocket connection=socket.openStream();
		// A null connection means nothing is waiting to be accepted; this is not an error and
		// nothing is thrown.
		if (connection==null)
			return null;
		else
			return new TcpChannel(factory,connection,true);
	}

	/** Returns the address this socket is bound to.
	  * @return the address.
	  */
	public final Endpoint getAddress()
	{	return socket.getLocalAddress();
	}

	@Override
	public final String toString()
	{	return "ListeningSocket:"+socket;
	}

}
