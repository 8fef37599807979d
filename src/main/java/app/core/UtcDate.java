/*
 * Calendar date formatted without a zone part. The DateParser constructor passes 0 to CalendarDate
 * and asserts that the offset comes out zero, and parseDate delegates to CalendarDate.parse.
 */
package app.core;

import app.net.Assert;

public final class UtcDate extends CalendarDate {
    public UtcDate(long t) { super(t); }

    UtcDate(DateParser dp) throws ChainedException {
        super(dp, 0);
        if (offset != 0) {
            Assert.assertThat(false, "app.util.date.UTC.java(UTC.java:75)");
        }
    }

    public static CalendarDate parseDate(String s) throws ChainedException {
        return CalendarDate.parse(s);
    }

    @Override
    protected final String pattern() {
        // 14:30 with zero seconds and milliseconds uses "yyyy-MM-dd'T'HH:mm", while exact midnight
        // gives the date alone.
        return this.millis != 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSS"
            : second != 0 ? "yyyy-MM-dd'T'HH:mm:ss"
                : minute != 0 || hour != 0 ? "yyyy-MM-dd'T'HH:mm"
                    : "yyyy-MM-dd";
    }
}
