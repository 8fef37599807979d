package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.ImmediateShutdown;
import app.operation.ShutdownIOException;
import app.operation.SyncTSComponent;

import java.io.IOException;

import javax.net.ssl.SSLException;

/** Abstract superclass of all streams. */
public abstract class AbstractStream extends ImmediateShutdown implements Channel
{	/** Constructs an abstract stream.
	  * @param context the shutdown context-thread.
	  */
	public AbstractStream(SyncTSComponent context)
	{	super(context);
	}

	/** Refuses to move this stream to another component thread and shuts it down.
	  * @return false.
	  */
	@Override
	public boolean tryAccept(@SuppressWarnings("unused") final SyncTSComponent a_, @SuppressWarnings("unused") final OctoBuffer buffer, @SuppressWarnings("unused") final AcceptedChannelHandler blocktransferhandler)
	{	Log.logWithLevel(("Attempt to move "+this)+" to "+a_,5,"socksys");
		// Moving is always refused, and the stream is shut down with 40025 before returning.
		shutdownWithCode(40025);
		return false;
	}

	/** Returns false; subclasses may override.
	  * @return false.
	  */
	@Override
	public boolean canKeepAlive()
	{	return false;
	}

	/** Transfers data with a buffer.
	  * @param buffer the buffer.
	  * @param maxbytes the maximum number of bytes.
	  * @return the number of bytes transferred.
	  * @throws ShutdownIOException on network errors.
	  * @throws SSLException on SSL errors.
	  */
	protected abstract int writeBuffer(OctoBuffer buffer, int maxbytes) throws ShutdownIOException, SSLException;

	/**
	 * Returns -1 once the stream is shut down. An IOException shuts the stream down with 40102
	 * instead of propagating.
	 */
	@Override
	public final int read(final OctoBuffer buffer, final int maxbytes)
	{	final int out;
		if (isShutDown()) out=-1;
		else
		{	final int l=buffer.available();
			try { out=writeBuffer(buffer,maxbytes); }
			catch (final IOException e)
			{	handleFailure(e);
				return buffer.available()-l;
			};
		};
		return out;
	}

	@Override
	public final int read(final OctoBuffer buffer)
	{	return read(buffer,Integer.MAX_VALUE);
	}

	/** Writes as much data from a message as possible. Writes may return short.
	  * @param message the message to read from.
	  * @return the number of bytes effectively transmitted.
	  * @throws IOException on network errors.
	  */
	protected abstract int writeMessage(DataReader message) throws IOException;

	/** Flushes the output. */
	protected abstract void flush() throws IOException;

	/** Handles an IO exception by logging it and shutting down. */
	private void handleFailure(IOException ioe)
	{	Log.logWithSource(ioe,"Shutting down "+this+" due to exception",15,"socksys");
		// Every IO failure in this class ends in status 40102.
		shutdownWithCode(40102);
	}
	@Override
	public final int writeBytes(final byte[] buffer, final int offset, final int count)
	{	return write(new OctoBuffer(buffer,offset,count));
	}

	/**
	 * Returns 0 once the stream is shut down. After an IOException it returns the bytes consumed
	 * before the failure: with 100 available before and 40 after, it returns 60.
	 */
	@Override
	public final int write(final DataReader message)
	{	final int out;
		if (isShutDown()) out=0;
		else
		{	final int l=message.available();
			try { out=writeMessage(message); }
			catch (final IOException e)
			{	handleFailure(e);
				return l-message.available();
			};
		};
		return out;
	}

	/**
	 * A longer message is written through a head of maxbytes, and the message is then advanced by
	 * the count written. For example, with 1000 available, maxbytes 200 and 150 written, it seeks
	 * 150.
	 */
	@Override
	public final int writeWithLimit(final DataReader message, final int maxbytes)
	{	final int out;
		if (message.available()<=maxbytes) out=write(message);
		else
		{	out=write(message.readerAt(maxbytes));
			message.seek(out);
		};
		return out;
	}

	/**
	 * A failed flush shuts the stream down instead of throwing. The write handler is cleared in
	 * either case.
	 */
	@Override
	public final void flushOutput()
	{	try { flush(); }
		catch (final IOException e)
		{	handleFailure(e);
		};
		setWriteHandler((WriteHandler)null);
	}
}
