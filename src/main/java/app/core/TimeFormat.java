package app.core;

/**
 * Utility class for time formatting.
 */
public final class TimeFormat {

  /**
   * Formats a date and time representation of the supplied instant.
   * @param dateTime the date to format in ms since epoch
   */
  public static String formatTimestamp(long dateTime) {
    StrBuilder tb = new StrBuilder(32);
    UtcDate d = new UtcDate(dateTime);
    // The pattern yields 23 characters including milliseconds, which fits the initial capacity of
    // 32.
    d.appendPattern(tb, "yyyy-MM-dd HH:mm:ss.SSS");
    return tb.toString();
  }
}
