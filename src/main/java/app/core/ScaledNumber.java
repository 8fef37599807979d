/*
 * Parses integer text with an optional '-', a 0x hex prefix, apostrophe digit grouping and a
 * decimal point. Suffixes K or k, M, G and so on scale by powers of 1000, and the same letters
 * followed by 'i' scale by powers of 1024. The private constructor splits the text into sign,
 * radix, digits and scale; parseInt or toLong then accumulate the digits with overflow checks and
 * apply the scale. parseDuration sums unit-tagged parts into milliseconds through toLong.
 */
package app.core;

public final class ScaledNumber {
    /***** PUBLIC METHODS *****/

    public static int parseInt(String s) throws ChainedException {
        ScaledNumber sn = new ScaledNumber(s);
        int result = 0;
        for (int i = 0; i < sn.digits.length(); i++) {
            char c = sn.digits.charAt(i);
            if (c == '\'') continue;
            int d = Character.digit(c, sn.radix);
            if (d < 0) {
                throw new ChainedException("'" + c + "' is not a valid digit");
            }
            // The limit is checked before each multiply, and a running value that is already
            // negative stops at the next digit.
            if (result < 0 || result >= sn.limit) {
                throw new ChainedException("Value is too large for an int");
            }
            result = sn.radix * result + d;
        }

        // Binary scale is stored as 100 plus the shift: "4Ki" has scale 110 and gives 4 << 10 =
        // 4096. Shifting back with >>> must restore the value.
        if (sn.scale >= 100) {
            int shift = sn.scale - 100;
            if (shift > 31) {
                throw new ChainedException("Binary suffix too large for an int");
            }
            int s2 = result << shift;
            if (result != s2 >>> shift) {
                throw new ChainedException("Scaled value is too large for an int");
            }
            result = s2;
        }
        else if (sn.scale > 0) {
            for (int i = 0; i < sn.scale; i++) {
                if (result < 0 || result > 306783378) {
                    throw new ChainedException("Scaled value is too large for an int");
                }
                result *= 10;
            }
        }
        else if (sn.scale < 0) {
            // Negative scale comes from fraction digits, which are truncated: "1.25" is 125 with
            // scale -2, giving 1.
            for (int i = 0; i > sn.scale; i--) {
                result /= 10;
            }
        }

        if (sn.negative) {
            result = -result;
            if (result > 0) {
                throw new ChainedException("Too negative to fit in an int");
            }
        }
        else if (result < 0 && sn.radix == 10) {
            throw new ChainedException("Too large to fit in a signed int");
        }

        return result;
    }

    public static long parseLong(String s) throws ChainedException {
        ScaledNumber sn = new ScaledNumber(s);
        return sn.toLong(1L);
    }

    /**
     * Sums parts like "1h 30m", "1.5h" or "5 h" into milliseconds, each through toLong with its
     * unit's size. A leading '-' negates the total, and a lone "0" needs no unit.
     */
    public static long parseDuration(String s) throws ChainedException {
        s = s.trim();
        boolean negative = s.startsWith("-");
        if (negative) s = s.substring(1);

        String[] parts = StringFormatUtils.split(s, ' ', false);
        if (parts.length == 1 && parts[0].equals("0")) return 0;

        String prevUnitS = "*"; int prevUnit = UNIT_NAMES.length;
        long result = 0;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // A last part with a ':' after its first character is read as hours:minutes[:seconds].
            // So "2d 1:30" becomes 2d, 1h and 30m, with i reset to walk the new parts.
            if (i == parts.length - 1 && part.indexOf(':') > 0) {
                parts = StringFormatUtils.split(part, ':', true);
                parts[0] += "h";
                parts[1] += "m";
                if (parts.length > 2) parts[2] += "s";
                part = parts[i = 0];
            }

            // Join a number and its unit written apart, as in "5 h"
            if (Character.isDigit(part.charAt(part.length() - 1)) && i + 1 < parts.length && !Character.isDigit(parts[i + 1].charAt(0))) {
                part = part + parts[++i];
            }

            boolean found = false;
            // Units are tried in listed order, so "ms" is matched before "s" or "m" and "500ms" is
            // not misread.
            for (int u = 0; u != UNIT_NAMES.length; u++) {
                String unit = UNIT_NAMES[u];
                if (part.endsWith(unit)) {
                    // Each unit must be smaller than the one before: "1h 30m" passes, while "30m
                    // 1h" or "1h 2h" throws.
                    if (u >= prevUnit) {
                        throw new ChainedException(prevUnitS + " and " + part + " are in the wrong order");
                    }
                    prevUnit = u;
                    prevUnitS = part;
                    String number = StringFormatUtils.dropSuffix(part, unit.length());
                    // toLong applies the unit, so "1.5s" becomes 1500 with no digits lost, because
                    // the fraction divides the unit rather than the digits.
                    long x = new ScaledNumber(number).toLong(UNIT_MILLIS[u]);
                    result += x;
                    found = true;
                    break;
                }
            }
            if (!found) throw new ChainedException("'" + part + "' does not specify a time unit");
        }

        return negative ? -result : result;
    }

    /***** PRIVATE CLASS DATA AND METHODS *****/

    final boolean negative;
    final int radix;
    final int limit;
    final int scale;
    final String digits;

    private static final String[] UNIT_NAMES =
        new String[] { "ms", "s", "m", "h", "d", "w", "y" };
    /**
     * A year here is 365.2425 days of 86400000 ms each.
     */
    private static final long[] UNIT_MILLIS =
        new long[] {
            1L,                  // milliseconds
            1000L,               // seconds
            60000L,              // minutes
            3600000L,            // hours
            86400000L,           // days
            86400000L * 7,       // weeks
            31556952000L         // years
        };

    /**
     * Maps a suffix letter to its power: K and k give 1, M gives 2, G gives 3, and so on up to Y
     * at 8; any other character gives 0, meaning no suffix.
     */
    private static int unitScale(char unit) {
        int x = "KkMGTPEZY".indexOf(unit);
        if (x < 0) x = 0; else if (x == 0) x = 1;
        return x;
    }

    /**
     * Leaves digits holding the digit text and apostrophes for the accumulating loops, with any
     * decimal point replaced by an apostrophe that those loops skip.
     */
    private ScaledNumber(String string) throws ChainedException {
        if (string == null) {
            throw new ChainedException("null string");
        }

        string = string.trim();

        this.negative = string.startsWith("-");  // careful of Long.MIN_VALUE
        if (this.negative) string = string.substring(1).trim();

        boolean apostrophes = string.indexOf('\'') >= 0;
        int period = -1;
        int factor = 4;

        // Hex takes no suffix or point. limit 1 << 28 lets one more digit still fit in 32 unsigned
        // bits, and apostrophes come every four digits.
        if (string.startsWith("0x") || string.startsWith("0X")) {
            this.radix = 16;
            this.limit = 1 << 28;
            string = string.substring(2);
            this.scale = 0;
            factor = 5;
        }
        else {
            this.radix = 10;
            this.limit = 429496730;  // ceil(2^32 / 10)
            int n = string.length();
            if (n == 0) {
                throw new ChainedException("Empty string");
            }
            // A single character is never taken as a suffix.
            if (n == 1) {
                this.scale = 0;
            }
            else if (string.charAt(n - 1) == 'i' && n >= 3) {
                this.scale = 100 + unitScale(string.charAt(n - 2)) * 10;
                if (this.scale != 100) {
                    string = string.substring(0, n - 2).trim();
                }
            }
            else {
                // Each decimal suffix power adds three to the scale, and each fraction digit takes
                // one back. So "1.5k" has scale 3 - 1 = 2 and digits "1'5", giving 15 * 100 =
                // 1500.
                int scale = unitScale(string.charAt(n - 1)) * 3;
                if (scale != 0) {
                    string = string.substring(0, n - 1).trim();
                }

                period = string.indexOf('.');
                if (period >= 0) {
                    String digs = string.substring(period + 1);
                    for (int i = 0; i < digs.length(); i++) {
                        if (Character.isDigit(digs.charAt(i))) {
                            scale--;
                        }
                    }
                    string = string.substring(0, period) + "'" + digs;
                }
                this.scale = scale;
            }
        }
        // Without apostrophes in the input, the grouping period becomes 256. For inputs shorter
        // than that, only the apostrophe put in for a decimal point is then expected.
        if (!apostrophes) factor = 256;
        int n = string.length();
        int length = period < 0 ? n : period;
        // Apostrophes must sit exactly every three decimal or four hex digits, counted back from
        // the end of the integer part: "1'000'000" passes and "10'00" throws.
        for (int i = 1; i < n; i++) {
            boolean ought = ((length - i) % factor) == 0;
            boolean is = string.charAt(i) == '\'';
            if (ought != is) {
                throw new ChainedException("Missing or misplaced apostrophe");
            }
        }

        this.digits = string;
    }

    /**
     * Works like parseInt on 64 bits, so hex may fill all 64, then multiplies by unit and checks
     * for overflow by dividing back.
     */
    private long toLong(long unit) throws ChainedException {
        long result = 0;

        long limit = this.radix == 10
            ? 1844674407370955162L  // ceil(2^64 / 10)
            : (long) this.limit << 32;
        for (int i = 0; i < this.digits.length(); i++) {
            char c = this.digits.charAt(i);
            if (c == '\'') continue;
            int d = Character.digit(c, this.radix);
            if (d < 0) {
                throw new ChainedException("'" + c + "' is not a valid digit");
            }
            if (result < 0 || result >= limit) {
                throw new ChainedException("Value is too large for a long");
            }
            result = this.radix * result + d;
        }

        if (this.scale >= 100) {
            int shift = this.scale - 100;
            if (shift > 63) {
                throw new ChainedException("Binary suffix too large for a long");
            }
            long s2 = result << shift;
            if (result != s2 >>> shift) {
                throw new ChainedException("Scaled value is too large for a long");
            }
            result = s2;
        }
        else if (this.scale > 0) {
            for (int i = 0; i < this.scale; i++) {
                if (result < 0 || result > 1317624576693539401L) {
                    throw new ChainedException("Scaled value is too large for a long");
                }
                result *= 10;
            }
        }
        else if (this.scale < 0) {
            // A fraction first strips factors of ten from unit while it has them, so "1.5" with
            // unit 1000 becomes 15 * 100 = 1500. Digits are cut only once unit has no factor of
            // ten left.
            for (int i = 0; i > this.scale; i--) {
                if (unit != 1 && (unit % 10) == 0) {
                    unit /= 10;
                }
                else {
                    result /= 10;
                }
            }
        }

        // Zero skips both the unit multiply, whose overflow check divides by result, and the sign
        // checks.
        if (result != 0) {
            if (unit != 1) {
                long x = result * unit;
                if (x / result != unit) {
                    throw new ChainedException(
                        "Scaled value is too large for a long");
                }
                result = x;
            }
            if (this.negative) {
                result = -result;
                if (result > 0) {
                    throw new ChainedException("Too negative to fit in a long");
                }
            }
            else if (result < 0 && this.radix == 10) {
                throw new ChainedException("Too large to fit in a signed long");
            }
        }
        else {
            result = 0;
        }

        return result;
    }
}
