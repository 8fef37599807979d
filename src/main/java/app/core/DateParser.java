/*
 * Splits a free-form date and time string on whitespace and control characters, and sorts each
 * token into year, month, day, time, weekday or zone fields. parseToken tries, in turn, an
 * attached zone suffix, day-month-year forms with a month name, compact ISO stamps, numbers joined
 * by separators, and month or weekday names; it treats anything else as a zone. Numbers are
 * gathered in the shared fields array for setTime. Unset fields hold 0, -1 or null, and each
 * setter throws ChainedException when its field is set twice.
 */
package app.core;

public final class DateParser {
    /***** PACKAGE DATA AND METHODS *****/

    final String source;
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = -1;
    int minute = -1;
    int second = -1;
    int fraction = -1;
    int weekday = -1;
    String weekdayName = null;
    /**
     * A set zone is detected by zoneName rather than by zoneOffset, since 0 is a valid offset.
     */
    String zoneName = null;
    int zoneOffset;

    DateParser(String s) throws ChainedException {
        source = s;
        int start = 0;
        while (start < s.length()) {
            int end = start + 1;
            if (s.charAt(start) <= ' ') {
                start = end;
                continue;
            }
            while (end < s.length() && s.charAt(end) > ' ') {
                end++;
            }

            // Only one trailing comma is dropped, so "Tue," reads as "Tue", and a token that is
            // just "," is skipped.
            if (s.charAt(end - 1) == ',') {
                if (end - 1 != start) {
                    end--;
                    parseToken(s.substring(start, end));
                }
            }
            else {
                parseToken(s.substring(start, end));
            }

            start = end;
        }
    }

    private void setMonth(int x) throws ChainedException {
        if (this.month != 0) {
            throw new ChainedException("Double month in '" + this.source
                + "': " + this.month + " and " + x);
        }

        this.month = x;
    }

    private void setYear(int x, int nDigits) throws ChainedException {
        if (this.year != 0) {
            throw new ChainedException("Double year in '" + this.source
                + "': " + this.year + " and " + x);
        }

        // Two-digit years fall in 1960..2059: "59" gives 2059 and "60" gives 1960.
        if (nDigits == 2 && x < 100) {
            x += 1900;
            if (x < 1960) x += 100;
        }

        this.year = x;
    }

    private void setDay(int x) throws ChainedException {
        if (this.day != 0) {
            throw new ChainedException("Double date in '" + this.source + "': "
                + this.day + " and " + x);
        }

        this.day = x;
    }

    private void setZone(int offset, String name) throws ChainedException {
        if (this.zoneName != null) {
            throw new ChainedException("Double timezone in '" + this.source
                + "': " + this.zoneName + " and " + name);
        }

        this.zoneOffset = offset;
        this.zoneName = name;
    }

    private void parseToken(String s) throws ChainedException {
        // A token wholly inside parentheses is parsed without them; its first ')' must be its last
        // character.
        if (s.charAt(0) == '(' && s.indexOf(')') == s.length() - 1) {
            s = s.substring(1, s.length() - 1);
        }

        if (s.length() > 5) {
            int n = s.length();
            // "14:30:00Z" sets zone "Z" at offset 0 and goes on with "14:30:00".
            if (s.charAt(n - 1) == 'Z'
                && Character.isDigit(s.charAt(n - 2))) {
                setZone(0, "Z");
                s = s.substring(0, n - 1);
            }
            else {
                // When findOffsetSuffix finds an offset, the zone text runs from the last '+' or
                // '-' and the rest is parsed on. A sign at index 0 means the token held only the
                // offset.
                int offset = CalendarDate.findOffsetSuffix(s);
                if (offset != Integer.MIN_VALUE) {
                    int prefix = Math.max(s.lastIndexOf('-'), s.lastIndexOf('+'));
                    setZone(offset, s.substring(prefix));
                    s = s.substring(0, prefix);
                    if (prefix == 0) return;
                }
            }
        }

        char c0 = s.charAt(0);
        if (Character.isDigit(c0)) {
            // A 'T' between digits marks an ISO date-time such as "2021-03-05T14:30", which skips
            // the dash split and goes to the separator scan.
            boolean dashed = s.indexOf('-') >= 0;
            if (dashed) {
                int n = s.indexOf('T');
                dashed = !(n > 0 && n < s.length() - 1
                    && Character.isDigit(s.charAt(n - 1))
                    && Character.isDigit(s.charAt(n + 1)));
            }
            if (dashed) {
                String[] p = StringFormatUtils.split(s, '-', false);
                // "5-Jan-2021" and "2021-Jan-5" take day and year from the ends and parse the
                // middle as a name.
                if (p.length == 3 && !Character.isDigit(p[1].charAt(0))) {
                    try {
                        int x = Integer.parseInt(p[0]);
                        int z = Integer.parseInt(p[2]);
                        // The first part is the year if it has more than two digits, is 0 or above
                        // 31, or has two digits while the last has one. So "05-Jan-21" gives day 5
                        // and year 2021.
                        if (p[0].length() > 2 || p[0].length() == 2 &&
                            p[2].length() == 1 || x == 0 || x > 31) {
                            setYear(x, p[0].length());
                            setDay(z);
                        }
                        else {
                            setDay(x);
                            setYear(z, p[2].length());
                        }
                        parseToken(p[1]);
                        return;
                    }
                    catch (NumberFormatException ignored) {
                    }
                }

                // Otherwise, a part holding anything but digits and '/' sends every part to
                // parseToken on its own, while all-numeric parts fall through with their dashes
                // intact.
                for (int i = 0; i < p.length; i++) {
                    for (int j = 0; j < p[i].length(); j++) {
                        if (!Character.isDigit(p[i].charAt(j)) &&
                            p[i].charAt(j) != '/') {
                            for (int k = 0; k < p.length; k++) {
                                parseToken(p[k]);
                            }
                            return;
                        }
                    }
                }
            }

            int n = s.length();
            boolean isoDate = false;
            // Compact stamps have the 'T' at index 8, as in "20210305T1430", "20210305T143015" or
            // "20210305T143015.123", with a '.' at index 15 before any fraction digits.
            if ((n == 13 || n == 15 || (n >= 17 && n <= 19))
                && s.charAt(8) == 'T') {
                if (n <= 15 || s.charAt(15) == '.') {
                    isoDate = true;
                    for (int i = 0; i < s.length(); i++) {
                        if (!Character.isDigit(s.charAt(i)) && i != 8 && i != 15) {
                            isoDate = false;
                            break;
                        }
                    }
                }
            }

            if (isoDate) {
                int k = 0;
                int nFields = 0;
                int z;
                while (true) {
                    // The year takes 4 digits, later fields 2 each and the fraction the rest. So
                    // "20210305T143015.12" yields 2021, 3, 5, 14, 30, 15 and 12, and setTime turns
                    // 12 into 120 ms.
                    if (k == 8 || k == 15) k++;
                    z = k == 0 ? 4 : k < 16 ? 2 : n - k;
                    this.fields[nFields++] =
                        Integer.parseInt(s.substring(k, k + z));
                    k += z;
                    if (k >= n) break;
                }

                setYear(this.fields[0], 4);
                setMonth(this.fields[1]);
                setDay(this.fields[2]);
                setTime(3, nFields - 1, '.', z);
                return;
            }

            this.fields[0] = 0;
            int nDigits = 0;
            int nFields = 0;
            char lastSeparator = 0;
            // After a '.', digits past the third are counted in nDigits but not stored, so ".1234"
            // keeps 123.
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    if (lastSeparator != '.' || nDigits < 3) {
                        this.fields[nFields] =
                            this.fields[nFields] * 10
                            + Character.digit(c, 10);
                    }
                    nDigits++;
                }
                else if (nDigits == 0 || nFields != 0 && lastSeparator != c
                    && !(lastSeparator == '-' && nFields == 2 && c == 'T')
                    && !(lastSeparator == 'T' && nFields == 3 && c == ':')
                    && !(lastSeparator == '/' && nFields == 1 && c == '-')
                    && !(lastSeparator == ':' && c == '.')) {
                    setZone(CalendarDate.parseZoneOffset(s), s);
                    return;
                }
                else if (++nFields == this.fields.length) {
                    setZone(CalendarDate.parseZoneOffset(s), s);
                    return;
                }
                else {
                    this.fields[nFields] = 0;
                    nDigits = 0;
                    lastSeparator = c;
                }
            }

            if (nDigits == 0) {
                // No trailing digits: fall through to the time zone
            }
            else if (nFields == 0) {
                // A lone number from 1 to 31 is a day and a larger one a year; 0 goes on to zone
                // parsing.
                if (this.fields[0] > 0) {
                    if (this.fields[0] <= 31) {
                        setDay(this.fields[0]);
                    }
                    else {
                        setYear(this.fields[0], nDigits);
                    }
                    return;
                }
            }
            else {
                // "14:30" sets hour 14 and minute 30; "14:30:15.5" also sets second 15 and
                // fraction 500.
                if (setTime(0, nFields, lastSeparator, nDigits)) {
                    return;
                }

                // For three numbers with a four-digit year, "3/5/2021" means month 3 and day 5,
                // while "5-3-2021" means day 5 and month 3.
                if (nFields == 2 && nDigits == 4) {
                    setYear(this.fields[2], nDigits);
                    if (lastSeparator == '/') {
                        setMonth(this.fields[0]);
                        setDay(this.fields[1]);
                    }
                    else {
                        setDay(this.fields[0]);
                        setMonth(this.fields[1]);
                    }
                    return;
                }
                else if (
                    this.fields[0] >= 1000 && nFields >= 2 || nFields >= 4) {
                    setYear(this.fields[0], 4);
                    setMonth(this.fields[1]);
                    setDay(this.fields[2]);
                    if (nFields == 2
                        || setTime(3, nFields, lastSeparator, nDigits)) {
                        return;
                    }
                }
            }
        }
        else {
            // The first letter is upper-cased and the rest passed through
            // StringFormatUtils.lowerCase, then matched as a prefix of a name. Months need at
            // least three letters and weekdays two.
            String ss = Character.toUpperCase(c0) + StringFormatUtils.lowerCase(s.substring(1));
            if (ss.length() >= 3) {
                for (int i = 1; i <= 12; i++) {
                    if (CalendarDate.MONTH_NAMES[i].startsWith(ss)) {
                        setMonth(i);
                        return;
                    }
                }
            }

            if (ss.length() >= 2) {
                for (int i = 0; i < 7; i++) {
                    if (CalendarDate.DAY_NAMES[i].startsWith(ss)) {
                        if (this.weekdayName != null) {
                            throw new ChainedException("Double weekday in '"
                                + this.source + "': " + this.weekdayName
                                + " and " + s);
                        }

                        this.weekday = i;
                        this.weekdayName = s;
                        return;
                    }
                }
            }
        }

        // Any token not accepted above goes to parseZoneOffset as a zone.
        setZone(CalendarDate.parseZoneOffset(s), s);
    }

    /**
     * endPos is the index of the last number. The method returns false, with nothing changed,
     * unless the first number is 24 or less and there are two to four numbers.
     */
    private boolean setTime(int pos, int endPos, char lastSeparator, int nDigits) throws ChainedException {
        if (this.fields[pos] > 24) return false;
        if (!(pos < endPos && endPos <= pos + 3)) return false;

        int x;
        // A fourth number is a fraction and must follow a '.'. It is scaled to milliseconds by its
        // digit count, so ".5" gives 500 and ".05" gives 50.
        if (endPos == pos + 3) {
            if (lastSeparator != '.') return false;

            this.fraction = this.fields[endPos];
            while (nDigits++ < 3) {
                this.fraction *= 10;
            }
        }
        else if (lastSeparator != ':' && lastSeparator != '.') {
            return false;
        }

        x = this.fields[pos];
        if (this.hour >= 0) {
            throw new ChainedException("Double hour in '" + this.source + "': "
                + this.hour + " and " + x);
        }

        this.hour = x;
        this.minute = this.fields[pos + 1];
        if (endPos >= pos + 2) {
            this.second = this.fields[pos + 2];
        }

        return true;
    }

    /**
     * Scratch space for the numbers of one token; each numeric token refills it before setTime
     * reads it.
     */
    private final int[] fields = new int[7];
}
