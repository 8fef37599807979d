package app.core;

import app.net.Clock;

/**
  * This class represents the most common cases for formatting durations.
  */
public final class DurationFormat {

  /**
   * Appends the duration in ms in compact form, eg "2m 57.045s".
   */
  public static Appender writeDuration(Appender tmpb, final long ms) {
    // writeSign returns -1 for out-of-range values it already printed as a date, and both branches
    // are then skipped.
    final long amount = writeSign(tmpb, ms);
    if (amount > 0L) {
      final UtcDate calendar = new UtcDate(amount);
      // The largest nonzero unit picks the pattern, e.g. 177045 ms gives "2m 57.045s". Under 10 s
      // the form is "sSSS ms", e.g. 3045 gives "3045 ms".
      final String pattern = calendar.epochDay != 0 ? "D'd' HH:mm:ss.SSS" : (calendar.hour != 0 ? "H:mm:ss.SSS" : (calendar.minute != 0 ? "m'm' s.SSS's'" : (calendar.second == 0 ? "S 'ms'" : (calendar.second < 10 ? "sSSS 'ms'" : "s.SSS 's'"))));
      calendar.appendPattern(tmpb, pattern);
    }
    else if (amount == 0L) {
      tmpb = tmpb.appendStringOrNull("0 s");
    }
    return tmpb;
  }

/**
  * Appends the time ms relative to the clock's current time, eg "in 5 seconds",
  * "3 minutes ago", "just now" or "never".
  */
  public static Appender writeRelative(Appender out, final Clock clk, final long ms) {
    if (ms == Long.MAX_VALUE) {
      out = out.appendStringOrNull("never");
    }
    else {
      // A zero difference from the clock's time prints "just now".
      final long diff = ms - clk.currentMillis();
      if (diff < 0L) {
        (writeShortDuration(out, -diff)).appendStringOrNull(" ago");
      }
      else if (diff > 0L) {
        writeShortDuration(out.appendStringOrNull("in "), diff);
      }
      else {
        out.appendStringOrNull("just now");
      }
    }

    return out;
  }

/**
  * Formats the duration in ms, leaving out the parts that are zero.
  */
  public static String formatDuration(final long ms) {
    Appender tmpb = new StrBuilder(20);
    final long amount = writeSign(tmpb, ms);
    if (amount > 0L) {
      final UtcDate calendar = new UtcDate(amount);
      // Trailing zero fields are dropped, e.g. 3600000 gives "1 h" and 90000 gives "1m 30s".
      final String pattern = calendar.epochDay != 0
      ? (calendar.millisecond != 0
       ? "D'd' HH:mm:ss.SSS"
       : (calendar.second != 0
        ? "D'd' HH:mm:ss"
        : (calendar.minute != 0
         ? "D'd' HH:mm"
         : (calendar.hour != 0
          ? "D'd' H'h'"
          : "D 'd'"))))
      : (calendar.hour != 0
       ? (calendar.millisecond != 0
        ? "H:mm:ss.SSS"
        : (calendar.second != 0
         ? "H:mm:ss"
         : (calendar.minute != 0
          ? "H:mm"
          : "H 'h'")))
       : (calendar.minute != 0
        ? (calendar.millisecond != 0
         ? "m'm' s.SSS's'"
         : (calendar.second != 0
          ? "m'm' s's'"
          : "m 'm'"))
        : (calendar.millisecond != 0
         ? (calendar.second == 0 ? "S 'ms'" : (calendar.second < 10 ? "sSSS 'ms'" : "s.SSS 's'"))
         : "s 's'")));

      calendar.appendPattern(tmpb, pattern);
    }
    else if (amount == 0L) {
      tmpb = tmpb.appendStringOrNull("0 s");
    }
    return(tmpb.toString());
  }

  private static void writeUnit(final Appender tmpb, final int val1, final String unit1, final int val2, final String unit2) {
    tmpb.appendInt(val1).appendStringOrNull(unit1);
    // Plural for every value except 1, including 0.
    if (val1 != 1) tmpb.appendChar('s');
    // The second unit is shown only below 10 of the first, e.g. "3 days 2 hours" but "12 days".
    if (val1 < 10) {
      tmpb.appendChar(' ').appendInt(val2).appendStringOrNull(unit2);
      if (val2 != 1) tmpb.appendChar('s');
    }
  }

/**
  * Appends the duration in words, eg "1 hour 10 minutes" or "3 days 2 hours".
  * From 10 of the largest unit on the second unit is left out.
  * @param ms Time in ms
  */
  private static Appender writeShortDuration(Appender tmpb, final long ms) {
    final long amount = writeSign(tmpb, ms);
    if (amount > 0L) {
      final UtcDate calendar = new UtcDate(amount);
      if (calendar.epochDay != 0) {
        writeUnit(tmpb, calendar.epochDay, " day", calendar.hour, " hour");
      }
      else if (calendar.hour != 0) {
        writeUnit(tmpb, calendar.hour, " hour", calendar.minute, " minute");
      }
      else if (calendar.minute != 0) {
        writeUnit(tmpb, calendar.minute, " minute", calendar.second, " second");
      }
      else if (calendar.second >= 10) {
        tmpb.appendInt(calendar.second).appendStringOrNull(" seconds");
      }
      else {
        calendar.appendPattern(tmpb, "s.SSS");
        tmpb.appendStringOrNull(" seconds");
      }
    }
    else if (amount == 0L) {
      tmpb = tmpb.appendStringOrNull("0 seconds");
    }
    return tmpb;
  }

/**
  * Formats the duration in ms as {@link #writeDuration(Appender,long)} does.
  */
  public static String formatShort(final long ms) {
    return writeDuration(new StrBuilder(20), ms).toString();
  }

/**
  * Appends a minus for negative durations and returns the absolute value. Values out of
  * range are appended as a date and -1 is returned.
  */
  private static long writeSign(final Appender output, long duration) {
    long result;
    if (duration >= 0L) {
      // Values beyond this bound are printed as a date, and -1 tells the caller nothing more is to
      // be written.
      if (duration > 9130600743261175807L) {
        new UtcDate(duration).appendPattern(output, "yyyy-MM-dd HH:mm:ss z");
        result = -1L;
      }
      else {
        result = duration;
      }
    }
    else if (duration >= -9130600743261175808L) {
      output.appendChar('-');
      duration = -duration;
      result = duration;
    }
    else {
      new UtcDate(duration).appendPattern(output, "yyyy-MM-dd HH:mm:ss z");
      result = -1L;
    }

    return result;
  }
}
