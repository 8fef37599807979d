/*
 * Reads chars as four-byte little-endian values from a CharSource. A non-zero surrogateLow is
 * returned and cleared before any new input is read; otherwise four bytes are combined and passed
 * to toChar.
 */
package app.core;

public final class BinaryCharReader extends CharDecoder
{
	public BinaryCharReader(CharSource source)
	{
		super(source);
	}

	@Override public final char readChar() throws ChainedException
	{
		char result;

		if (surrogateLow!=0)
		{
			result= this.surrogateLow;
			this.surrogateLow= 0;
		}
		else
		{
			int i= input.next();
			// The three nextByte results fill bits 8 to 31 above the first byte.
			int e= (nextByte() << 8)+((nextByte() << 16)+(nextByte() << 24));
			i+= e;
			result= toChar(i);
		}

		return result;
	}
}
