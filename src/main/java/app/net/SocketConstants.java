package app.net;

/** Constants that govern how sockets work. */
public abstract class SocketConstants extends RuntimeException
{	/** Returns the default timeout.
	  * @return the default timeout.
	  */
	public static int defaultTimeout()
	{	return 5;
	}
}
