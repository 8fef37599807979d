/*
 * Abstract text sink whose subclasses supply appendChar and appendString. Every other append
 * method converts its argument to chars or a String and ends in one of those two. ensureCapacity
 * is an empty hook that appendRepeated calls before its loop, so a subclass can reserve room for
 * count chars.
 */
package app.core;

public abstract class Appender
{
		public Appender appendRepeated(char c, int count)
		{
			ensureCapacity(count);
			for (int i= 0; i<count; i++) appendChar(c);
			return this;
		}

	/**
	 * Appends a char or a UTF-16 surrogate pair
	 */
	public Appender appendCodePoint(int character)
	{
		// Code points up to 0xFFFF are written as a single char; larger ones become a two-char
		// surrogate pair built by StrBuilder and are written as a String.
		if (character<=0xFFFF) appendChar((char) character);
		else
		{
			String utf16;

			if (character<=0xFFFF) utf16= String.valueOf((char) character);
			else
			{
				utf16= new StrBuilder(2).appendCodePointUtf16(character).toString();
			}

			appendString(utf16);
		}

		return this;
	}

	public abstract Appender appendChar(char character);

	public Appender appendLong(long l)
	{
			// A value that survives the int round trip, such as 5, takes the appendInt path;
			// 5000000000 does not, so it is written through String.valueOf.
			int i= (int) l;
			if (l==i) return appendInt(i);
			else return appendString(String.valueOf(l));
		}

	public final Appender appendFormattable(Formattable item)
	{
		Appender result= this;
		// A null item is written as "(null)"; otherwise the item writes itself into this appender.
		// This appender is returned in both cases.
		if (item==null) result= appendString("(null)");
		else item.appendTo(this);
		return result;
	}

	public final Appender appendObject(Object value)
	{
		// A null value is not Formattable, so it goes through String.valueOf and prints as "null",
		// not "(null)".
		return value instanceof Formattable ? appendFormattable((Formattable) value) : appendString(String.valueOf(value));
	}

	protected abstract Appender appendString(String text);

		public Appender appendSubstring(String text, int start, int end)
		{
			return appendString(text.substring(start, end));
		}

		public Appender appendChars(char[] text, int start, int length)
		{
			return appendString(new String(text, start, length));
		}

		public Appender appendInt(int value)
	{
		return appendString(String.valueOf(value));
		}

	public final Appender appendStringOrNull(String text)
	{
		return appendString(text==null ? "(null)" : text);
	}

	protected void ensureCapacity(int typicalFreeSpace)
	{

	}
}
