package app.core;

/**
 * Miscellaneous text routines.
 */
public class StringUtils
{
  /**
   * Converts all characters to lower case.
   *
   * @param input The string to convert.
   *
   * @return A string with the same characters after converting them,
   *         if necessary, to the corresponding lowercase character.
   */
  public static String lowerCase(String input)
  {
    for (int i = 0, length = input.length(); i < length; )
    {
      char ch1 = input.charAt(i);
      char ch2 = Character.toLowerCase(ch1);
      // Returns the input instance itself when no char changes; copying starts only at the first
      // changed char.
      if (ch2 != ch1)
      {
        StrBuilder sb = new StrBuilder(length);

        if (i > 0)
          sb.appendSubstring(input, 0, i);

        sb.pushChar(ch2);
        for (i = i + 1; i < length; ++i)
          sb.pushChar(Character.toLowerCase(input.charAt(i)));

        return sb.toString();
      }
      i++;
    }
    return input;
  }

  /**
   * Drops a suffix from a string.
   *
   * @param str    The input string.
   * @param length Length of string to remove (values greater than the
   *               string length is handled gracefully).
   *
   * @return 'str' without the last 'length' characters.
   */
  public static String dropSuffix(String str, int length)
  {
    int len = str.length();
    // A length at or beyond the string length gives the empty string.
    return ((len <= length) ? "" : str.substring(0, len - length));
  }
}
