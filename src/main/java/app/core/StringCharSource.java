/*
 * Reads a String one char at a time from position and throws EndOfBufferException past the end.
 * EMPTY is exhausted from the start.
 */
package app.core;

public final class StringCharSource extends CharReader
{
	public static final CharReader EMPTY= new StringCharSource("");

	private final String text;
	private final int length;
	private int position;

	/**
	 * The length is read once here, so a null text fails at construction.
	 */
	public StringCharSource(String text)
	{
		this.text= text;
		this.length= text.length();
		this.position= 0;
	}

	@Override public final char readChar() throws EndOfBufferException
	{
		if (position>=length) throw new EndOfBufferException();
		return text.charAt(position++);
	}

	@Override public final boolean isExhausted()
	{
		return (position>=length);
	}
}
