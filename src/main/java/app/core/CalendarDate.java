/*
 * Holds a calendar date and time of day with a fixed zone offset, built either from epoch
 * milliseconds or from the fields of a DateParser, and renders it through a small pattern
 * language. The millisecond constructor splits the instant into days and time, then walks
 * 400-year, 100-year, 4-year and 1-year cycles to get year, month and day. The parser constructor
 * runs the same cycles in reverse to get epochDay and millis. All fields are final, so an instance
 * never changes once built. ZONE_OFFSETS turns zone names into offsets in parseZoneOffset and
 * offsets into names for the 'z' pattern letter.
 */
package app.core;

import app.net.Assert;
import app.collections.ObjectHashMap;

public class CalendarDate implements Transformer {
    /**
     * 0-based day of year on which each month starts in a leap year, indexed by month 1..12. Index
     * 13 holds 366, so entry month+1 minus entry month is that month's length. February gets 29
     * days here, so non-leap years are corrected where the table is used.
     */
    private static final int[] MONTH_START_DAYS = {-1, 0, 31, 60, 91, 121,
                                                   152, 182, 213, 244, 274, 305, 335, 366};

    public final byte month;
    public final byte day;
    public final byte hour;
    public final byte minute;
    public final byte second;
    public final short millisecond;
    public final int year;
    /**
     * Days since 1970-01-01, floored, so instants before the epoch are negative; in the
     * out-of-range case it holds whole days of distance from the long limit instead.
     */
    public final int epochDay;
    public final long millis;
    /**
     * Zone offset in milliseconds: local fields equal millis plus this offset, and millis stays
     * the UTC instant.
     */
    public final int offset;
    /**
     * False only when the parser reported a negative fraction; the millisecond constructor sets it
     * to true.
     */
    public final boolean positive;
    /**
     * Starts at Thursday because epochDay 0, 1970-01-01, was a Thursday, so epochDay mod 7 indexes
     * it directly.
     */
    public static final String[] DAY_NAMES = {
        "Thursday", "Friday", "Saturday", "Sunday", "Monday", "Tuesday", "Wednesday"
        };
    /**
     * Index 0 is a placeholder so month numbers 1..12 index names directly.
     */
    public static final String[] MONTH_NAMES = {
        "M00", "January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December"
        };
    public static final ObjectHashMap ZONE_OFFSETS = new ObjectHashMap(25);

    static {
        registerZone(0, "UTC");
        registerZone(0, "GMT");
        registerZone(1, "CET");
        registerZone(2, "CEST");
        registerZone(-4, "AST");
        registerZone(-3, "ADT");
        registerZone(-5, "EST");
        registerZone(-4, "EDT");
        registerZone(-6, "CST");
        registerZone(-5, "CDT");
        registerZone(-7, "MST");
        registerZone(-6, "MDT");
        registerZone(-8, "PST");
        registerZone(-7, "PDT");
        registerZone(-10, "HST");
    }

    /**
     * Converts whole hours to milliseconds. put(name, offs) lets parseZoneOffset resolve a name;
     * the toggle call is keyed by the offset, which the 'z' pattern looks up.
     */
    private static void registerZone(int offsetInHours, String name) {
        Integer offs = offsetInHours * 3600000;
        ZONE_OFFSETS.toggle(offs, name);
        ZONE_OFFSETS.put(name, offs);
    }

    public CalendarDate(long epochMillis) {
        this.millis = epochMillis;
        this.offset = 0;
        int remainingMillis;
        // Instants inside this range are converted exactly. Beyond it, the date is pinned to the
        // largest or smallest year, and the day and time fields record the distance to the long
        // limit.
        if (epochMillis <= 9130600743261175807L && epochMillis >= -9130600743261175808L) {
            // Constructor logic will compute year, month and day
            long epochDay0 =

                (epochMillis + offset) / 86400000;
            remainingMillis = (int)(epochMillis + offset - 86400000 * epochDay0);
            // Java division truncates toward zero, so a negative instant leaves a negative
            // remainder; this loop moves it into 0..86399999 and steps the day back, which gives
            // floor division. For example, -1 ms gives epochDay -1 and 86399999 ms, which is
            // 23:59:59.999 on 1969-12-31.
            while (remainingMillis < 0) {
                remainingMillis += 86400000;
                epochDay0--;
            }
            epochDay = (int)epochDay0;
            // 719162 is the day count from 0001-01-01 to 1970-01-01, so dayOfEra counts days since
            // 0001-01-01. 146097 is the length of a 400-year Gregorian cycle.
            long dayOfEra = epochDay0 + 719162;
            int calCycle = (int)(dayOfEra / 146097);
            int calDay = (int)(dayOfEra - calCycle * 146097);
            // Same floor correction for dates before year 1, keeping calDay in 0..146096.
            if (calDay < 0) {
                calDay += 146097;
                calCycle--;
            }
            int calYearOfCycle = 1;
            // At most three 36524-day centuries are stripped. The fourth century, whose last year
            // is leap, is left to the 4-year and 1-year steps, which absorb its extra day.
            if (calDay >= 36524) {
                calDay -= 36524;
                calYearOfCycle += 100;
                if (calDay >= 36524) {
                    calDay -= 36524;
                    calYearOfCycle += 100;
                    if (calDay >= 36524) {
                        calDay -= 36524;
                        calYearOfCycle += 100;
                    }
                }
            }
            int quadYearOfCycle = calDay / 1461;
            calDay -= quadYearOfCycle * 1461;
            calYearOfCycle += quadYearOfCycle * 4;

            // At most three 365-day years are removed, so the 366th day of a leap year stays as
            // calDay 365 rather than rolling over. For epochMillis 0, dayOfEra 719162 gives cycle
            // 4 and calDay 134774. Three centuries leave 25202 and year-of-cycle 301, and 17
            // blocks leave 365 and 369. One year then leaves 0 and 370, so year is 4*400+370 =
            // 1970.
            if (calDay >= 365) {
                calYearOfCycle++;
                calDay -= 365;
                if (calDay >= 365) {
                    calYearOfCycle++;
                    calDay -= 365;
                    if (calDay >= 365) {
                        calYearOfCycle++;
                        calDay -= 365;
                    }
                }
            }

            year = calCycle * 400 + calYearOfCycle;
            int fixedCalDay = calDay;
            // The month table counts February with 29 days; skip the missing day in non-leap years
            if (
                (((calYearOfCycle & 3) != 0) ||
                calYearOfCycle == 100 || calYearOfCycle == 200 || calYearOfCycle == 300) &&
                calDay >= 31 + 28) {
                fixedCalDay++;
            }
            // At this point, year and fixedCalDay are correct.
            fixedCalDay++; // 1-origin for convenience
            if (fixedCalDay > 366) {
                Assert.assertThat(false, "example.util.date.LocalDate.java(LocalDate.java:215)");
            }
            // Binary search over month starts. Each threshold is a MONTH_START_DAYS entry:
            // 1-origin days above it fall in the following month, and subtracting the threshold
            // leaves the day of month. For example, 200 is over 182 but not over 213, so it gives
            // month 7, day 18.
            if (fixedCalDay > 182) { // 6-month
                if (fixedCalDay > 274) { // 9-month
                    if (fixedCalDay > 335) { // 11-month
                        month = 12;
                        fixedCalDay -= 335;
                    } else if (fixedCalDay > 305) { // 10-month
                        month = 11;
                        fixedCalDay -= 305;
                    } else { // > 274
                        month = 10;
                        fixedCalDay -= 274;
                    }
                } else if (fixedCalDay > 244) { // 8-month
                    month = 9;
                    fixedCalDay -= 244;
                } else if (fixedCalDay > 213) { // 7-month
                    month = 8;
                    fixedCalDay -= 213;
                } else {
                    month = 7;
                    fixedCalDay -= 182;
                }
            } else if (fixedCalDay > 91) { // 3-month
                if (fixedCalDay > 91 + 61) { // 5-month
                    month = 6;
                    fixedCalDay -= 152;
                } else if (fixedCalDay > 91 + 30) { // 4-month
                    month = 5;
                    fixedCalDay -= 121;
                } else {
                    month = 4;
                    fixedCalDay -= 91;
                }
            } else if (fixedCalDay > 28 + 31 + 1) { // 2-month
                month = 3;
                fixedCalDay -= 60;
            } else if (fixedCalDay > 31) { // 1-month
                month = 2;
                fixedCalDay -= 31;
            } else { // 0-month
                month = 1;
                fixedCalDay = fixedCalDay + 0;
            }
            day = (byte)fixedCalDay;
        } else {
            // outOfRangeMillis is the non-negative distance from the nearest long limit.
            long outOfRangeMillis;
            if (epochMillis > 0) {
                // Too big to calculate, so the date is set to the maximum
                outOfRangeMillis = Long.MAX_VALUE - epochMillis;
                year = Integer.MAX_VALUE;
                month = 12;
                day = 31;
            } else {
                // Too small to calculate, so the date is set to the minimum
                outOfRangeMillis = epochMillis - Long.MIN_VALUE;
                year = Integer.MIN_VALUE;
                month = 1;
                day = 1;
            }
            // 259200000 ms is three days. Shorter distances keep epochDay 0 and put the whole
            // distance in the time fields, so hour can reach 71 there.
            if (outOfRangeMillis >= 259200000) {
                epochDay = (int)(outOfRangeMillis / 86400000);
                remainingMillis = (int)(outOfRangeMillis % 86400000);
            } else {
                epochDay = 0;
                remainingMillis = (int)outOfRangeMillis;
            }
        }
        // The leftover milliseconds are peeled into hour, minute, second and millisecond.
        // remainingSeconds briefly holds the hour count before it is reused for seconds.
        int remainingSeconds;
        if (remainingMillis == 0) {
            hour = 0;
            remainingSeconds = 0;
        } else {
            hour = (byte)(remainingSeconds = (int)(remainingMillis / 3600000));
            remainingMillis -= remainingSeconds * 3600000;
        }
        int remainingMinutes;
        if (remainingMillis == 0) {
            minute = 0;
            remainingMinutes = 0;
        } else {
            minute = (byte)(remainingMinutes = (int)(remainingMillis / 60000));
            remainingMillis -=  remainingMinutes * 60000;
        }
        if (remainingMillis == 0) {
            second = 0;
        } else {
            second = (byte)(remainingSeconds = (int)(remainingMillis / 1000));
            remainingMillis -=  remainingSeconds * 1000;
        }
        millisecond = (short) remainingMillis;
        positive = true;
    }

    /**
     * Validates the parser's fields, throwing ChainedException for any that are missing or out of
     * range, then derives epochDay and millis.
     */
    CalendarDate(DateParser dp, int phase) throws ChainedException {
        if (dp.year <= 0) {
            throw new ChainedException("No year in date '" + dp.source + "'");
        }
        this.year = dp.year;

        if (dp.month <= 0) {
            throw new ChainedException("No month in date '" + dp.source + "'");
        }
        if (dp.month > 12) {
            throw new ChainedException(dp.month + " should be a month in '" + dp.source + "'");
        }
        month = (byte)dp.month;

        if (dp.day <= 0) {
            throw new ChainedException("No date in date '" + dp.source + "'");
        }
        // Month length is the difference of consecutive MONTH_START_DAYS entries; for example,
        // April gives 121-91 = 30.
        if (dp.day > MONTH_START_DAYS[month + 1] - MONTH_START_DAYS[month]) {
            throw new ChainedException(MONTH_NAMES[month] + " does not have "
                                       + dp.day + " days");
        }
        this.day = (byte)dp.day;

        // yday is the 0-based day of year in the leap-year layout. The steps below add whole
        // 400-year cycles, centuries, 4-year blocks and years since 0001-01-01.
        int yday = this.day - 1 + MONTH_START_DAYS[dp.month];
        int qc = (year - 1) / 400;
        int days = yday + 146097 * qc;
        int yr = year - qc * 400;
        // The month table counts February with 29 days; drop the missing day in non-leap years
        if ((((yr & 3) != 0) || yr == 100 || yr == 200 || yr == 300) && dp.month > 2) {
            days--;
        }
        // For 1970-01-01, qc 4 gives 584388 days and yr 370. Three centuries add 109572 and leave
        // 70, and 17 blocks add 24837 and leave 1 year of 365 days. The total is 719162, so
        // epochDay is 0.
        int cent = (yr - 1) / 100;
        days += (36524 * cent);
        yr -= cent * 100;
        int quad = (yr - 1) / 4;
        days += 1461 * quad;
        yr -= quad * 4 + 1;
        days += 365 * yr;
        // Shift from days since 0001-01-01 to days since 1970-01-01
        days -= 719162;
        epochDay = days;
        // A non-negative dp.weekday must fall on the same weekday as the computed date; the
        // message shows the real weekday.
        if (dp.weekday >= 0 && ((epochDay - dp.weekday) % 7) != 0) {
            throw new ChainedException("'" + dp.source + "' is a bad date: " + format("yyyy-MM-dd 'is a' EEEE"));
        }
        int timeMillis = 0;
        // Zero or negative parts count as absent and are written back to the parser as 0. Hour 24
        // is accepted only as 24:00:00.000; it adds a full day to millis while hour stays 24.
        if (dp.hour <= 0) {
            hour = (byte)(dp.hour = 0);
        } else if (dp.hour >= 24 && (dp.hour != 24 || dp.minute > 0 || dp.second > 0 || dp.fraction > 0)) {
            throw new ChainedException(dp.hour + " cannot be hours in '" + dp.source + "'");
        } else {
            hour = (byte)dp.hour;
            timeMillis += dp.hour * 3600000;
        }

        if (dp.minute <= 0) {
            minute = (byte)(dp.minute = 0);
        } else if (dp.minute >= 60) {
            throw new ChainedException(dp.minute + " cannot be minutes in '" + dp.source + "'");
        } else {
            minute = (byte)dp.minute;
            timeMillis += dp.minute * 60000;
        }

        if (dp.second <= 0) {
            second = (byte)(dp.second = 0);
        } else if (dp.second >= 60) {
            throw new ChainedException(dp.second + " cannot be seconds in '" + dp.source + "'");
        } else {
            second = (byte)dp.second;
            timeMillis += dp.second * 1000;
        }

        // A negative fraction marks the value through positive=false and is stored as 0 ms.
        if (dp.fraction < 0) {
            positive = false;
            dp.fraction = 0;
        } else if (dp.fraction >= 1000) {
            throw new ChainedException(dp.fraction + " cannot be ms in '" + dp.source + "'");
        } else {
            positive = true;
            timeMillis +=  dp.fraction;
        }
        millisecond = (short)dp.fraction;

        // The offset counts only when the parser found a zone name. Subtracting it turns local
        // time into the UTC instant; for example, 12:00 at +02:00 becomes 10:00 UTC.
        int off = dp.zoneName == null ? 0 : dp.zoneOffset;
        this.offset = off;
        this.millis = epochDay * 86400000L + timeMillis - off;
    }

    /**
     * Reads ±HHMM or ±HH:MM starting at pos, running to the end of s, and returns milliseconds or
     * Integer.MIN_VALUE. The sign must be the first occurrence of that character in s, so a '-'
     * inside an earlier date part blocks a match. For example, "+05:30" gives 5*3600000 + 3*600000
     * = 19800000.
     */
    private static int parseOffsetAt(String s, int pos) {
        int off = 0;
        int l = s.length();
        char sign = s.charAt(pos);
        if (s.indexOf(sign) != pos || (l != pos + 5
                                       && (l != pos + 6 || s.charAt(pos + 3) != ':'))
            || (sign != '-' && sign != '+')
            || !Character.isDigit(s.charAt(pos+1))
            || !Character.isDigit(s.charAt(pos+2))
            || !Character.isDigit(s.charAt(l - 2))
            || !Character.isDigit(s.charAt(l - 1))) {
            // Clearly not an offset
            return Integer.MIN_VALUE;
        }
        off = 36000000 * Character.digit(s.charAt(pos + 1), 10) //10h
              + 3600000 * Character.digit(s.charAt(pos + 2), 10) // hours
              + 600000 * Character.digit(s.charAt(l - 2), 10) //10m
              + 60000 * Character.digit(s.charAt(l - 1), 10); //minutes
        if (sign == '-') {
            off = -off;
        }
        return off;
    }

    public static CalendarDate parse(String s) throws ChainedException {
        DateParser dp = new DateParser(s);
        // Zero-offset results, including input with no zone name, are built as UtcDate from the
        // same parser; any other offset is kept in a CalendarDate.
        return (dp.zoneName == null ? 0 : dp.zoneOffset) == 0 ? new UtcDate(dp) : new CalendarDate(dp, 0);
    }

    /**
     * Tries, in order, a bare numeric offset, a registered zone name, and UTC or GMT followed by a
     * sign. Anything else throws ChainedException.
     */
    public static int parseZoneOffset(String s) throws ChainedException {
        int off = parseOffsetAt(s, 0);
        if (off == Integer.MIN_VALUE) {
            Integer i = (Integer)ZONE_OFFSETS.transform(s);
            if (i == null) {
                off = 0;
                if (s.length() >= 5 && (s.startsWith("UTC") || s.startsWith("GMT"))
                    && (s.charAt(3) == '-' || s.charAt(3) == '+')) {
                    // Accepted forms are UTC+5:30 (hours and minutes around the colon), GMT+0530
                    // (exactly eight characters, reparsed as +0530) and UTC-5 (hours only). The
                    // sign at index 3 is applied last, and any parse failure falls through to the
                    // exception below.
                    try {
                        int cp = s.indexOf(':');
                        if (cp > 0) {
                            off = 3600000 * Integer.parseInt(s.substring(4, cp));
                            off += 60000 * Integer.parseInt(s.substring(cp + 1));
                        } else if (s.length() == 8) {
                            return parseZoneOffset(s.substring(3));
                        } else {
                            off = 3600000 * Integer.parseInt(s.substring(4));
                        }
                        if (s.charAt(3) == '-') {
                            off = -off;
                        }
                        return off;
                    } catch (ChainedException xe) { // Ignore; the error below is thrown
                    } catch (NumberFormatException nfe) {
                        // Ignore; the error below is thrown
                    }
                }
                throw new ChainedException("Unrecognized date component " + s);
            } else {
                off = i.intValue();
            }
        }
        return off;
    }

    protected String pattern() {
        // Shows only the precision the value carries: milliseconds if non-zero, otherwise seconds
        // if non-zero, otherwise minutes. ZZZZZ always prints a numeric ±HHMM offset.
        return millisecond != 0 ? "yyyy-MM-dd HH:mm:ss.SSS ZZZZZ" : 
            (second != 0 ? "yyyy-MM-dd HH:mm:ss ZZZZZ" : "yyyy-MM-dd HH:mm ZZZZZ");
    }

    /**
     * Returns the zone offset at the end of a time or date string, or Integer.MIN_VALUE if there is none
     */
    static int findOffsetSuffix(String s) {
        // Only the part from a 'T' on is scanned, so hyphens in a date before it are not taken as
        // a sign.
        int i = s.indexOf('T');
        if (i > 0) {
            s = s.substring(i);
        }

        // Don't get offset of full dates, such as -01/01/03
        if (s.indexOf('/') >= 0) {
            return Integer.MIN_VALUE;
        }
        int l = s.length();
        if (l  < 9) {
            return Integer.MIN_VALUE;
        }

        // Tries ±HHMM first, then ±HH:MM, at the end of the string; for example, "T10:00:00+0200"
        // yields 7200000.
        int res = parseOffsetAt(s, l - 5);
        if (res == Integer.MIN_VALUE) {
            res = parseOffsetAt(s, l - 6);
        }
        return res;
    }

    private static void appendPadded(Appender sb, int val) {
        // Left-pads with one zero for values below 10, so 7 prints as 07.
        if (val < 10) {
            sb.appendChar('0');
        }
        sb.appendInt(val);
    }

    @Override
    public final Appender transform(Appender sb) {
        appendPattern(sb, pattern());
        return sb;
    }

    public final String format(String pattern) {
        StrBuilder sb = new StrBuilder(pattern.length() + 21);
        appendPattern(sb, pattern);
        return sb.toString();
    }

    public final void appendPattern(Appender sb, String pattern) {
        // True when the two highest bits of year differ, which holds for the Integer.MAX_VALUE and
        // Integer.MIN_VALUE years set by the out-of-range branch.
        if ((year ^ (year << 1)) < 0) {
            // This is just INFINITY
            final int signChar;
            if (millis < 0) {
                sb.appendChar('-');
                signChar = '+';
            } else {
                sb.appendChar('+');
                signChar = '-';
            }
            sb.appendStringOrNull("INFINITY");
            // The exact long limits print only the sign and INFINITY. Otherwise the opposite sign
            // introduces the distance: Long.MAX_VALUE - 5000 prints +INFINITY-00:00:05.000.
            if (millis == Long.MAX_VALUE || millis == Long.MIN_VALUE) {
                return;
            }
            sb.appendChar((char)signChar);
            if (epochDay != 0) {
                pattern = "D'd'HH:mm:ss.SSS";
            } else {
                pattern = "HH:mm:ss.SSS";
            }
        }

        // The pattern is scanned in runs of one repeated character. cnt is the run length (for
        // example, "yyyy" gives 4), and the letter and count together choose the field and its
        // width.
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i++);
            int j = i;
            while (i < pattern.length() && pattern.charAt(i) == c) {
                i++;
            }
            int cnt = i - j + 1;
            switch (c) {
            case 'y':
                // Years before 1 print with a one-year shift, so year 0 prints 1BC and -1 prints
                // 2BC. "yy" gives the last two digits, padded.
                if (year > 0) {
                    if (cnt == 2) {
                        appendPadded(sb, year % 100);
                    } else {
                        sb.appendInt(year);
                    }
                } else {
                    sb.appendInt(1 - year).appendStringOrNull("BC");
                }
                break;
            case 'M':
                // One M prints the number, MM pads it, MMM prints the first three letters of the
                // name, and four or more print the full name.
                switch (cnt) {
                case 1 :
                    sb.appendInt(month);
                    break;
                case 2 :
                    appendPadded(sb, month);
                    break;
                case 3:
                    sb.appendSubstring(MONTH_NAMES[month], 0, 3);
                    break;
                default :
                    sb.appendStringOrNull(MONTH_NAMES[month]);
                    break;
                }
                break;
            case 'd':
                if (cnt == 1) {
                    sb.appendInt(day);
                } else {
                    appendPadded(sb, day);
                }
                break;
            case 'D':
                sb.appendStringOrNull(StringFormatUtils.formatInt(epochDay));
                break;
            case 'H':
                if (cnt == 1) {
                    sb.appendInt(hour);
                } else {
                    appendPadded(sb, hour);
                }
                break;
            case 'm':
                if (cnt == 1) {
                    sb.appendInt(minute);
                } else {
                    appendPadded(sb, minute);
                }
                break;
            case 's':
                if (cnt == 1) {
                    sb.appendInt(second);
                } else {
                    appendPadded(sb, second);
                }
                break;
            case 'S':
                // Left-pads to at most three digits: SSS turns 5 ms into 005, while S prints 5.
                if (millisecond < 100 && cnt >= 3) {
                    sb.appendChar('0');
                }
                if (millisecond < 10 && cnt >= 2) {
                    sb.appendChar('0');
                }
                sb.appendInt(millisecond);
                break;
            case 'Z':
                // A single Z prints 'Z' for a zero offset. Longer runs, or any non-zero offset,
                // print ±HHMM from the absolute value; for example, -19800000 prints -0530.
                if (cnt != 1 || offset != 0) {
                    int off = Math.abs(offset);
                    sb.appendChar(offset >= 0 ? '+' : '-');
                    int hours = off / 3600000;
                    appendPadded(sb, hours);
                    appendPadded(sb, off / 60000 % 60);
                } else {
                    sb.appendChar('Z');
                }
                break;
            case 'z':
                // A zero offset always prints GMT. "zzz" tries a registered name for the offset;
                // other counts, or no name, print GMT±HH:MM.
                int off = offset;
                if (off == 0) {
                    sb.appendStringOrNull("GMT");
                } else {
                    String name = cnt == 3
                        ? (String)ZONE_OFFSETS.transform(offset)
                        : null;
                    if (name != null) {
                        sb.appendStringOrNull(name);
                    } else {
                        sb.appendStringOrNull("GMT");
                        off = Math.abs(offset);
                        sb.appendChar(offset >= 0 ? '+' : '-');
                        int hours = off / 3600000;
                        appendPadded(sb, hours);
                        sb.appendChar(':');
                        appendPadded(sb, off / 60000 % 60);
                    }
                }
                break;
            case 'E':
                // Java % keeps the sign, so negative days are shifted into 0..6; for example,
                // epochDay -1 gives 6, Wednesday 1969-12-31. Runs shorter than four letters print
                // that many leading characters of the name.
                int dow = epochDay % 7;
                if (dow < 0) {
                    dow += 7;
                }

                String s = DAY_NAMES[dow];
                if (cnt < 4) {
                    sb.appendSubstring(s, 0, cnt);
                } else {
                    sb.appendStringOrNull(s);
                }
                break;
            case 'u':
                // Whole seconds since the epoch, truncated toward zero by long division.
                sb.appendLong(millis / 1000);
                break;
            case '\'':
                // A run of n quotes prints n-1 quote characters, so '' is a literal quote. A
                // single quote copies the text up to the next quote verbatim, and a trailing or
                // unmatched quote prints as itself.
                if (cnt > 1) {
                    sb.appendRepeated(c, cnt - 1);
                } else if (i == pattern.length()) {
                    sb.appendChar(c);
                } else {
                    j = pattern.indexOf('\'', i);
                    if (j < 0) {
                        sb.appendChar(c);
                        break;
                    }
                    sb.appendSubstring(pattern, i, j);
                    i = j + 1;
                    break;
                }
                break;
            default :
                // Characters that are not pattern letters are copied as many times as they repeat.
                sb.appendRepeated(c, cnt);
                break;
            }
        }
    }

    @Override
    public final String toString() {
        // Renders with the same precision-dependent pattern as transform.
        String p = pattern();
        StrBuilder tb = new StrBuilder(p.length() + 21);
        appendPattern(tb, p);
        return tb.toString();
    }
}
