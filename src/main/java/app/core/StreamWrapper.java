/*
 * Adapts any InputStream to AbstractInput by forwarding available, close, mark, markSupported,
 * reset, skip and both reads straight to the wrapped stream. The constructor is private, so wrap
 * is the only way to build one. The wrapper adds no buffering and no state of its own.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class StreamWrapper extends AbstractInput
{
	private final InputStream stream;

	private StreamWrapper(InputStream stream)
	{
		this.stream= stream;
	}

	public static AbstractInput wrap(InputStream stream)
	{
		return new StreamWrapper(stream);
	}

	@Override public final int available() throws IOException
	{
		return this.stream.available();
	}

	@Override public final void close() throws IOException
	{
		this.stream.close();
	}

	/**
	 * mark and reset follow the wrapped stream's rules, so callers should check markSupported
	 * first.
	 */
	@Override public final void mark(int readLimit)
	{
		this.stream.mark(readLimit);
	}

	@Override public final boolean markSupported()
	{
		return this.stream.markSupported();
	}

	@Override public final int read() throws IOException
	{
		return this.stream.read();
	}

	@Override public final int read(byte[] b, int off, int len) throws IOException
	{
		return this.stream.read(b, off, len);
	}

	@Override public final void reset() throws IOException
	{
		this.stream.reset();
	}

	@Override public final long skip(long n) throws IOException
	{
		return this.stream.skip(n);
	}
}
