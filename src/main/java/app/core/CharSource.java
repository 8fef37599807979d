package app.core;

/**
 * Sequential source of char codes; next() throws EndOfBufferException when nothing is left.
 */
public interface CharSource
{
	/**
	 * @return int char code
	 */
	int next() throws EndOfBufferException;

	boolean isExhausted();
}
