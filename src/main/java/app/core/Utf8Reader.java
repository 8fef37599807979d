/*
 * Decodes UTF-8 bytes from a CharSource into chars. A non-zero surrogateLow from an earlier read
 * is returned and cleared first. Bytes under 128 pass straight through, and larger lead bytes go
 * to decodeMultiByte.
 */
package app.core;

public final class Utf8Reader extends CharDecoder
{
	/**
	 * Set by the constructor, cleared at the start of every decodeMultiByte call, and returned by
	 * isMalformed.
	 */
	private boolean strict= true;

	public Utf8Reader(CharSource source, boolean strict)
	{
		super(source);
		this.strict= strict;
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
			result= i<128 ? (char)i : decodeMultiByte(i);
		}

		return result;
	}

	final char decodeMultiByte(int i) throws ChainedException
	{
		char result;

		try
		{
			strict= false;

			final char c;

			scope:
			{
				// Lead bytes 192–223, 224–239 and 240–247 announce one, two or three continuation
				// bytes; bytes 128–191 and 248 and up go to readReplacement.
				if (i>=192)
				{
					int size, min;

					if (i<224)
					{
						size= 1;
						min= 128;
					}
					else if (i<240)
					{
						size= 2;
						min= 2048;
					}
					else if (i<248)
					{
						size= 3;
						min= 65536;
					}
					else { c= readReplacement("Illegal UTF-8 start "+i); break scope; }

					// 63>>size keeps the lead byte's payload bits (31, 15 or 7). For bytes 195,
					// 169, h starts at 195&31=3 and becomes (169&63)|(3<<6)=233.
					int h= (63 >> size)&i;
					while ((--size)>=0)
					{
						int digit= input.next();
						// A continuation outside 128–191 ends the sequence. An ASCII byte is
						// passed on to requireChar as itself; anything else is passed as U+FFFD.
						if ((digit<128) || (digit>=192))
						{
							c= requireChar(digit<128 ? (char)digit : '\uFFFD', "Illegal UTF-8 continuation "+digit);
							break scope;
						}
						h= (digit&63)|(h << 6);
					}

					// overlong forms are rejected unless lenient, except the two-byte form of zero
					if ((h<min) && (h!=0 || min!=128) && !lenient)
					{
						throw new ChainedException("Overlong UTF-8 encoding of "+h);
					}
					c= toChar(h);
				}
				else { c= readReplacement("Illegal UTF-8 start "+i); break scope; }
			}

			result= c;
		}
		catch (EndOfBufferException e)
		{
			// Running out of input mid-sequence rethrows the end-of-buffer exception only when
			// lenient; otherwise it becomes a ChainedException.
			if (lenient) throw e;
			else throw new ChainedException("EOF in the middle of an UTF sequence");
		}

		return result;
	}

	@Override public final boolean isMalformed()
	{
		return strict;
	}
}
