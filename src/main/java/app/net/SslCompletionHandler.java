/*
 * Read handler on the inner transport of an SSL stream. It pulls data through the engine, and when
 * data arrives or input ends it updates state and dispatches the ready handlers. An IOException
 * closes the stream.
 */
package app.net;

import java.io.IOException;

public final class SslCompletionHandler implements Stoppable
{
	final ConnectionStateUpdater stream;

	SslCompletionHandler(ConnectionStateUpdater stream)
	{
		this.stream = stream;
	}

	@Override
	public final void stop()
	{
		try
		{
			if (this.stream.owner.engine.needsWrapFlush()) Assert.assertThat(false, "prirono.socket3.stream.ssl.SSLStreamChannel.java(SSLStreamChannel.java:313)");
			Assert.assertThat(this.stream.writeInterest, "prirono.socket3.stream.ssl.SSLStreamChannel.java(SSLStreamChannel.java:314)");
			if (this.stream.owner.engine.readFromTransport(SslStreamChannel.getInner(this.stream.owner))) 
			{
				this.stream.updateState();
				this.stream.dispatchReady();
			}
			else if (this.stream.owner.engine.isEndOfInput())
			{
				// At end of input it deregisters itself before dispatching, so the inner channel
				// no longer calls it.
				SslStreamChannel.getInner(this.stream.owner).clearReadHandler(this);
				this.stream.updateState();
				this.stream.dispatchReady();
			}
		}
		catch (final IOException e)
		{
			SslStreamChannel.closeOnReadError(this.stream.owner);
		}
	}
}
