/*
 * Formats a long as text in a unit selected by the flag bits 0x800001E0, with bit 0x200 asking for
 * the brief form. The cases cover per-hour, per-minute and per-second rates, durations, bit and
 * byte rates, fixed-point thousandths, percent, timestamps, permille and parts per million. The
 * per-hour and per-second rates recurse into the plain-number and thousandths formats. An
 * unmatched unit falls back to an SI-scaled number when brief, or a plain formatted long
 * otherwise.
 */
package app.net;

import app.core.DurationFormat;
import app.core.StringUtils;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.core.TimeFormat;
import app.core.UtcDate;

public final class QuantityFormatter
{
    public static String format(long quantity, final int flags) {
        final boolean brief = (flags & 0x200) != 0x0;
        switch (flags & 0x800001E0) {
            case 0x80000020: {
                // Keeping only the brief bit sends the recursive call to the default number
                // format, and "/h" is added after.
                return format(quantity, flags & 0x200) + "/h";
            }
            case 0x80000040: {
                // A negative value is formatted as its magnitude with a leading minus.
                if (quantity < 0L) {
                    return "-" + format(-quantity, flags);
                }
                final int seconds = (int)(quantity % 60L);
                final String minutes = StringFormatUtils.formatLong(quantity / 60L);
                if (seconds == 0 && brief) {
                    return minutes + "/m";
                }
                // Example: 75 gives minutes "1", seconds 15, tenths 2 and rest 3, so the result is
                // "1.25/m". In brief form 90 gives "1.5/m", because its rest is 0.
                final int tenths = seconds / 6;
                final int rest = seconds % 6;
                // the remaining seconds give the hundredths digit of the minute
                return (rest == 0 && brief) ? (minutes + '.' + (char)(tenths + 48) + "/m") : (minutes + '.' + (char)(tenths + 48) + "023578".charAt(rest) + "/m");
            }
            case 0x80000060: {
                // Multiplies by 5 before dividing by 18, then prints the result as thousandths,
                // e.g. 3700 gives 1027 and so "1.027/s".
                return format(5L * quantity / 18L, flags & 0x200 | 0x100) + "/s";
            }
            case 32: {
                return brief ? DurationFormat.formatDuration(quantity) : DurationFormat.formatShort(quantity);
            }
            case 64: {
                if (brief) {
                    final String siBase = StringFormatUtils.formatSi(quantity);
                    // A space goes before "b/s" only when the SI string ends in a digit, so a
                    // trailing letter from formatSi joins the unit directly.
                    return Character.isLetter(siBase.charAt(siBase.length() - 1)) ? (siBase + "b/s") : (siBase + " b/s");
                }
                return StringFormatUtils.formatLong(quantity) + " b/s";
            }
            case 32 | 0x40: {
                String suffix;
                if (brief) {
                    suffix = StringFormatUtils.formatSi(quantity);
                }
                else {
                    suffix = StringFormatUtils.formatLong(quantity);
                }
                // Bytes follow the same spacing rule: a space only after a trailing digit.
                return Character.isDigit(suffix.charAt(suffix.length() - 1)) ? (suffix + " B") : (suffix + 'B');
            }
            case 256: {
                if (quantity == 0L) {
                    return "0";
                }
                final StrBuilder buf = new StrBuilder(32);
                if (quantity < 0L) {
                    quantity = -quantity;
                    buf.pushChar('-');
                }
                // The last three digits form the fraction, e.g. 1500 gives seconds 1 and fraction
                // 500.
                final int fraction = (int)(quantity % 1000L);
                final long seconds = quantity / 1000L;
                // Brief SI scaling applies to the integer part only when the fraction is zero;
                // with a zero fraction no decimal point is printed.
                if (brief && fraction == 0) {
                    buf.appendStringOrNull(StringFormatUtils.formatSi(seconds));
                }
                else {
                    buf.appendStringOrNull(StringFormatUtils.formatLong(seconds));
                }
                if (fraction != 0) {
                    buf.pushChar('.');
                    // In brief form trailing zeros are dropped: 500 prints ".5", 50 prints ".05"
                    // and 120 prints ".12". Otherwise the fraction is zero-padded to three digits,
                    // so 5 prints ".005".
                    if (brief && fraction % 10 == 0) {
                        if (fraction % 100 != 0) {
                            if (fraction < 100) {
                                buf.pushChar('0');
                            }
                            buf.appendDecimal(fraction / 10);
                        }
                        else {
                            buf.appendDecimal(fraction / 100);
                        }
                    }
                    else {
                        if (fraction < 100) {
                            buf.pushChar('0');
                        }
                        if (fraction < 10) {
                            buf.pushChar('0');
                        }
                        buf.appendDecimal(fraction);
                    }
                }
                return buf.toString();
            }
            case 128: {
                return (quantity == 0L) ? "0" : (quantity + " %");
            }
            case 224: {
                if (brief) {
                    final StrBuilder buf = new StrBuilder(24);
                    final UtcDate d = new UtcDate(quantity);
                    // Brief timestamps use the shortest pattern that still shows every non-zero
                    // field down to milliseconds, e.g. midnight prints only the date.
                    d.appendPattern(buf, (d.millisecond != 0) ? "yyyy-MM-dd HH:mm:ss.SSS" : ((d.second != 0) ? "yyyy-MM-dd HH:mm:ss" : ((d.hour != 0 || d.minute != 0) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd")));
                    final String tail2 = buf.toString();
                    return tail2;
                }
                return TimeFormat.formatTimestamp(quantity);
            }
            case 384: {
                return (quantity == 0L) ? "0" : (quantity + " permille");
            }
            case 128 | 0x20: {
                if (quantity == 0L) {
                    return "0";
                }
                int sign = 0;
                if (quantity < 0L) {
                    quantity = -quantity;
                    sign = 1;
                }
                if (brief) {
                    // Whole multiples of 1,000,000 from 10,000,000 upward print as a plain count
                    // with "/1", e.g. 20,000,000 gives "20/1".
                    if (quantity >= 10000000L && quantity % 1000000L == 0L) {
                        return ((sign != 0) ? "-" : "") + StringFormatUtils.formatLong(quantity / 1000000L) + "/1";
                    }
                    // Brief form shortens exact percents and tenths of a percent: 250,000 gives
                    // "25 %" and 12,000 gives "1.2 %".
                    if (quantity % 10000L == 0L) {
                        return ((sign != 0) ? "-" : "") + quantity / 10000L + " %";
                    }
                    if (quantity % 1000L == 0L) {
                        final long percent = quantity / 1000L;
                        return ((sign != 0) ? "-" : "") + percent / 10L + "." + percent % 10L + " %";
                    }
                }
                // Outside 1,000 to 1,000,000 the value stays in ppm, e.g. 500 gives "500 ppm".
                if (quantity < 1000L || quantity > 1000000L) {
                    return ((sign != 0) ? "-" : "") + StringFormatUtils.formatLong(quantity) + " ppm";
                }
                final int m = (int)quantity;
                String frac = Integer.toString(m % 10000);
                // The padding restores leading zeros that toString dropped, so the fraction has
                // four digits. For example 10,050 gives "1.0050 %", or "1.005 %" once brief form
                // trims trailing zeros.
                final String padding = "000".substring(frac.length() - 1);
                if (brief) {
                    while (frac.endsWith("0")) {
                        frac = StringUtils.dropSuffix(frac, 1);
                    }
                }
                return ((sign != 0) ? "-" : "") + m / 10000 + "." + padding + frac + " %";
            }
        }
        return brief ? StringFormatUtils.formatSi(quantity) : StringFormatUtils.formatLong(quantity);
    }
}
