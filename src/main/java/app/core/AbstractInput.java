package app.core;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractInput extends InputStream
{
	@Override public int read() throws IOException
	{
		byte[] buf= new byte[1];
		int c= read(buf, 0, 1);
		// Masks to 0-255 so a byte 0xFF is not confused with the end-of-stream value -1.
		return c<0 ? -1 : buf[0]&0xFF;
	}

	@Override public final int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	@Override public abstract int read(byte[] b, int off, int len) throws IOException;

	@Override public long skip(long n) throws IOException
	{
		long l= 0;

		if (n>0)
		{
			// One read of at most 32000 bytes per call, so fewer than n bytes may be skipped.
			int len= n<32000 ? (int) n : 32000;
			byte[] buf= new byte[len];
			l= read(buf, 0, buf.length);
		}

		return l;
	}
}
