/*
 * Abstract character source. Subclasses implement readChar and isExhausted, and report bad input
 * through two helpers whose result depends on lenient.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public abstract class CharReader
{
  // When set, malformed input yields a substitute character instead of an exception.
  public          boolean lenient;

  public abstract char readChar() throws ChainedException;
  /**
   * In lenient mode this returns the caller's fallback c; otherwise s becomes the exception
   * message.
   */
  protected final char requireChar(char c, String s) throws ChainedException
  {
    if (lenient)
      return c;
    throw new ChainedException(s);
  }

  public CharReader withCharset(String s) throws UnsupportedEncodingException
  {
    return null;
  }

  /**
   * Follows the same rule as requireChar, but the substitute is always U+FFFD.
   */
  protected final char readReplacement(String s) throws ChainedException
  {
    if (lenient)
      return '\ufffd';
    throw new ChainedException(s);
  }

  public abstract boolean isExhausted();

  public boolean isMalformed()
  {
    return false;
  }
}
