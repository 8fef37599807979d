/*
 * Static string helpers: Java-style quoting and unescaping, digit-grouped and SI-suffixed numbers,
 * brace-wrapped dumps of arrays and collections, a positional %-placeholder formatter, splitting
 * and joining, and a UTF-8 / Cp1252 / ISO-8859-1 guess over a ring buffer. No state is kept apart
 * from the two charset-name constants. Most formatters build their text in a StrBuilder. format
 * and decodeString report problems through Log, while unescapeString throws ChainedException.
 */
package app.core;

import app.collections.Comparisons;
import app.collections.ObjectCollection;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.collections.ValueIterator;
import app.collections.ValueMap;
import app.diagnostics.DiagnosticsFacade;
import app.net.Log;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public final class StringFormatUtils extends StringUtils {
    public static final String UTF8 = DiagnosticsFacade.identity("UTF8");

    /**
     * decodeString passes this name to the String constructor.
     */
    public static final String ISO_8859_1 = DiagnosticsFacade.identity("ISO-8859-1");

    private static String quote(char quote, String value) {
        StrBuilder sb = new StrBuilder();
        sb.pushChar(quote);
        for (int i=0; i<value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\t') {
                sb.appendString("\\t");
                continue;
            } else if (c == '\n') {
                sb.appendString("\\n"); continue;
            } else if (c == '\r') {
                sb.appendString("\\r"); continue;
            } else if (c == quote || c == '\\') {
                sb.pushChar('\\').pushChar(c); continue;
            } else if (c >= 127 || !isPrintable(c)) {
                sb.appendString("\\u");
                // Shifting by 12, 8, 4 and 0 emits four nibbles, most significant first. Example:
                // 0x7f gives 0, 0, 7, f.
                for (int j=12; j>= 0; j-= 4)
                    sb.pushChar(Character.forDigit((c >> j) & 15, 16));
                continue;
            } else {
                sb.pushChar(c);
            }
        }
        sb.pushChar(quote);
        return sb.toString();
    }
    /**
     * Javascript-style quoting, always using double quotes
     * "abc\"xyz" becomes: {@code "abc\"xyz"}
     */
    public static String quoteString(String value) {
        return quote('"', value);
    }

    /**
     * Single quotes are used here, so an embedded ' gets escaped and " is left as it is.
     */
    public static String quoteChar(char ch) {
        return quote('\'', String.valueOf(ch));
    }

    /**
     * Grouping starts at five digits, so 9999 stays "9999" while 12345 becomes "12'345".
     */
    public static String formatLong(long key) {
        String s = Long.toString(key);
        if (key <= -10000 || key >= 10000)
            // Add single quotes to the individual decimal groups.
            s = groupDigits(s, '\'');
        return s;
    }

    public static String formatValue(ObjectCollection list) {
        return formatObjects(list.toArray());
    }
    /**
     * The output has one key=value pair per line. hasNext is checked after the current value is
     * read, so no newline follows the last entry.
     */
    public static String formatMap(ValueMap map) {
        ValueIterator it = map.keyIterator();
        StrBuilder sb = new StrBuilder();
        it.hasNext();
        while (it.hasNext()) {
            final Object key = it.next();
            Object value = it.currentValue();
            boolean cont= it.hasNext();

            sb.appendObject(key).appendChar('=').appendObject(value);
            if (cont)
                sb.appendString("\n");
        }

        return sb.toString();
    }

    /**
     * Elements are taken by index and joined with ',' and no spaces, e.g. {a,b}.
     */
    public static String formatList(RingDeque list) {
        if (list == null)
            return "(null)";

        StrBuilder sb = new StrBuilder();
        sb.pushChar('{');
        for(int i= 0; i < list.size(); i++) {
            if (i != 0)
                sb.pushChar(',');

            Object s = list.get(i);
            sb.appendObject(s);
        }
        sb.pushChar('}');
        return sb.toString();
    }

    /**
     * Strip surrounding double quotes and resolve backslash escapes.
     * @param  root is used as the source in error messages
     * @throws ChainedException on a malformed escape
     * @return the string between the quotes with escapes resolved.
     */
    public static String unescapeString(TextSource root, String key)
        throws ChainedException
    {
        // Strip leading and trailing quotes
        if (key.startsWith("\"") && key.endsWith("\"") && key.length() >= 2)
            key = key.substring(1, key.length() - 1);

        // A new array is built only when a backslash is present; otherwise the input is returned
        // after any quote stripping. Escapes only shorten the text, so len chars are always
        // enough.
        if (key.indexOf('\\') >= 0) {
            int len = key.length();
            char[] arr = new char[len];
            String out; // The result
            try {
                int i = 0, j = 0;
                while (i < len) {
                    char ch = key.charAt(i);
                    // If the string ends with a backslash, charAt throws
                    // IndexOutOfBoundsException, which is reported below as ending in mid-escape.
                    // Escapes not listed here, such as \" or \\, keep the char after the
                    // backslash.
                    if (ch == '\\') { ++i;
                        ch = key.charAt(i);
                        switch(ch) {
                            case 'b': ch = '\b'; break;
                            case 'f': ch = '\f'; break;
                            case 'n': ch = '\n'; break;
                            case 'r': ch = '\r'; break;
                            case 't': ch = '\t'; break;
                            default:
                              // These follow Java octal escapes: a three-digit escape needs a
                              // first digit from 0 to 3, so the value stays at most 0377. Example:
                              // \101 gives 'A' (65), while \777 reads only \77 (63) and leaves the
                              // final 7 as a literal.
                              if ('0' <= ch && ch <= '7') {
                                  ch-= (int)'0';
                                  char val = (char)ch;
                                  // octal escape - at most three digits
                                  if (val <= 3 && i < len -1 && isOctalDigit(key.charAt(i+1))) {
                                      ++i;
                                      val = (char)(key.charAt(i) - '0' + (val << 3));
                                  }
                                  if (i < len -1 && isOctalDigit(key.charAt(i+1))) {
                                      ++i; val = (char)((val << 3) + key.charAt(i) - '0');
                                  }

                                  arr[j++] = val;
                                  ++i; // continue at the next index
                                  continue;
                              } else if (ch == 'u') {
                                  char val = 0;
                                  for (int h=12; h >= 0; h -= 4) {
                                      ++i; ch = key.charAt(i);
                                      int v= Character.digit(ch, 16);
                                      if (v == -1)
                                          throw new ChainedException(root, "Non-hex-digit '"+ch+"' in \\uXXXX escape");
                                      val = (char) (val + (v << h));
                                  }

                                  arr[j++] = val;
                                  ++i; // continue at the next index
                                  continue;
                              }
                        }
                    }
                    arr[j++] = ch;
                    ++i;
                }
                out = new String(arr, 0, j);
            } catch (IndexOutOfBoundsException e) {
                throw new ChainedException(root, "String literal ends in mid-escape");
            }
            return out;
        }
        return key;
    }

    /** Insert a separator between groups of three digits */
    private static String groupDigits(String s, char separator) {
        // The capacity allows for one separator per three digits plus the sign.
        StrBuilder sb = new StrBuilder(s.length() * 4 / 3 + 1);

        int offs = 0;
        if (s.startsWith("-")) {
            sb.pushChar('-');
            s = s.substring(1);
        }

        final int length = s.length();
        // The first group has (length-1)%3+1 digits and each later group has three. Example:
        // 1234567 gives i = 1, 4, 7, so the output is 1'234'567. Digit strings of four or fewer
        // are returned ungrouped.
        if (length > 4) {
            for(int i=(length-1) % 3 + 1; i <= length; i+=3) {
                if (offs != 0) sb.pushChar(separator);
                sb.appendSubstring(s, offs, i);
                offs= i;
            }
            return sb.toString();
        } else {
            return sb.appendString(s).toString();
        }
    }

    /**
     * %0 stands for the format string itself, %1 to %9 for the args, and %a to %z
     * (case-insensitive) for args 10 to 35. %% gives a literal %, and % before any other
     * non-alphanumeric char drops both chars. Example: format("x=%1 y=%2", {3, null}) gives "x=3
     * y=null".
     */
    public static String format(String key, Object[] args) {
        String[] strArgs;
        int argNum = 0;
        StrBuilder sb = new StrBuilder();

        if (args != null) {
            strArgs = new String[args.length + 1];
            strArgs[0] = key;
            for (int i=0; i<args.length; i++) {
                var obj= args[i];
                if (obj == null)
                    strArgs[i+1] = "null";
                else
                    strArgs[i+1] = obj.toString();
            }
        } else {
            strArgs = new String[] { key };
        }

        int mark = 0;
        while (true) {
            int percent = key.indexOf("%", mark);
            if (percent < 0) {
                sb.appendString(key.substring(mark));
                break;
            }
            if (mark != percent)
                sb.appendString(key.substring(mark, percent));
            // A trailing lone % is logged and dropped; the text before it is already appended.
            if (percent + 1 == key.length()) {
                Log.logWithLevel("Format " + key + " ends with a single %", 138, "StringMisc");
                break;
            }
            int ch = Character.toLowerCase(key.charAt(percent + 1));
            if (ch == '%') {
                // issue a verbatim %
                mark = percent + 1;
                ++mark; sb.pushChar('%');
                continue;
            }
            else if (!Character.isLetterOrDigit((char)ch)) {
                ++percent;
                mark = percent + 1;
                continue;
            }

            percent++;
            if (Character.isDigit((char)ch)) {
                ch = Character.digit((char)ch, 10);
            } else {
                ch = ch - 'a';
                ch = ch + 10;
            }

            // An index past the supplied args is logged and expands to nothing.
            if (ch < strArgs.length) {
                argNum = Math.max(argNum, ch);
                sb.appendString(strArgs[ch]);
            } else {
                Log.logWithLevel("Format " + key + " refer to argument larger than given.", 138, "StringMisc");
            }
            mark = percent + 1;
        }

        // Only the highest index used is tracked, so using %2 without %1 is not reported as
        // unused.
        if (argNum < strArgs.length - 1) {
            Log.logWithLevel("There are unused arguments " + formatObjects(args) + " to format string '" + key + "'.", 10, "StringMisc");
        }
        return sb.toString();
    }

    /**
     * Excluded names are split on ',' and matched exactly, so a space after a comma becomes part
     * of the name. The remaining keys, defaults included, come out sorted case-insensitively, one
     * "key = value" line each.
     */
    public static String formatProperties(Properties p, String excludeKeys) {
        if (p == null)
            return "(null)";

        ObjectSet excludeList = new ObjectSet();
        if (excludeKeys != null) {
            String[] keys = split(excludeKeys, ',', false);
            excludeList.addAllArray(keys);
        }

        StrBuilder buf = new StrBuilder();
        Enumeration e = p.propertyNames();
        PriorityHeap propList= new PriorityHeap(Comparisons.caseInsensitiveComparator, p.size());
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            if (!excludeList.contains(key))
                propList.offer(key);
        }

        while (propList.size() > 0) {
            String key = (String) propList.poll();
            String value = p.getProperty(key);
            buf.appendString(key).appendString(" = ").appendString(value).appendChar('\n');
        }

        return buf.toString();
    }

    /**
     * ISO-8859-1 conversions from bytes to string
     */
    public static String decodeString(byte[] bytes, int cnt) {
        String line = "";
        try {
            line = new String(bytes, 0, cnt, ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            Log.logWithSource(e, "Cannot convert string from " + ISO_8859_1,
                                 Thread.MIN_PRIORITY + 4, "StringMisc");
            // As a fallback, the platform default charset is used.
            line = new String(bytes, 0, cnt); // try to use default conversion
        }
        return line;
    }

    // Guess the charset of limit bytes of a ring buffer starting at offs:
    // "UTF8" if they decode as UTF-8, else "Cp1252" or "8859_1"
    public static String detectCharset(byte[] frame, int offs, int limit) {
        // Primitive state machine for UTF-8 characters of various octets length
        int remainingOctets = 0;

        int len = frame.length;
        int i = 0;
        int iptr = offs;

        while (i < limit) {
            // Wrap around the end
            if (iptr >= len) iptr = 0;

            int octet = (frame[iptr] & 0x000000ff);
            if (octet < 128) { // 0-7F lone char
                if (remainingOctets != 0) break;
            } else if (octet < 0x000000c0) { // 80-bf within-char octet. Invalid as start.
                if (remainingOctets == 0) break;
                else remainingOctets--;
            } else if (octet < 0x000000e0) {  // c0-df start of 2-byte char
                if (remainingOctets != 0) break;
                remainingOctets= 1;
            } else if (octet < 0x000000f0) { // start of 3-byte char
                if (remainingOctets != 0)
                    break;
                remainingOctets= 2;
            } else { // start of 4-byte char; f5-ff are invalid
                if (octet >= 0x000000f5 || remainingOctets != 0)
                    break;
                remainingOctets= 3;
            }
            i++;
            iptr++;
        } // while
        if (i != limit || remainingOctets != 0) {
            int j = 0;
            while ((j<limit)) {
                if (offs >= len) offs = 0;
                // Bytes 80-9f are control codes in ISO-8859-1, but printable in windows-1252
                if (frame[offs] < -96) {
                    return "Cp1252";
                }
                j++; offs++;
            }
            return "8859_1";
        } else
            return "UTF8";
    }

    /**
     * Only the first length entries are printed, so length must not exceed key.length.
     */
    public static String formatInts(int[] key, int length) {
        if (key == null) return "(null)";
        length += 0;
        StrBuilder sb = new StrBuilder();
        sb.pushChar('{');
        for(int i=0; i<length; i++) {
            if (i != 0)
                sb.pushChar(',');
            sb.appendDecimal(key[i]);
        }
        sb.pushChar('}');
        return sb.toString();
    }
    public static String formatLongs(long[] key) {
        if (key == null)
            return "(null)";

        return formatLongs(key, key.length);
    }
    /**
     * Prints the first length values as {a,b,c}; a null array prints as "(null)".
     */
    public static String formatLongs(long[] key, int length) {
        if (key == null) return "(null)";
        length += 0;
        StrBuilder sb = new StrBuilder();
        sb.pushChar('{');
        for(int i=0; i<length; i++) {
            if (i != 0)
                sb.pushChar(',');
            sb.appendLong(key[i]);
        }
        sb.pushChar('}');
        return sb.toString();
    }

    public static String formatObjects(Object[] key) {

        int length = (key == null) ? 0 : key.length;
        if (key == null) {
            return "(null)";
        } else {
            length += 0;
            StrBuilder sb = new StrBuilder();
            sb.pushChar('{');
            for(int i=0; i<length; i++) {
                if (i != 0)
                    sb.pushChar(',');
                sb.appendObject(key[i]);
            }
            sb.pushChar('}');
            return sb.toString();
        }
    }

    /** Combine multiple strings into one, separated by the given separator */
    public static String join(String[] mSettingName, char separator) {
        // Specialcase the common case so we don't generate any garbage there
        if (mSettingName.length == 0) return "";
        else if (mSettingName.length == 1) return mSettingName[0];

        // n-1: #separators needed to join n strings
        int length= mSettingName.length - 1;
        // Add up the length of all strings
        for(int i=0; i<mSettingName.length; i++) {
            length= length + mSettingName[i].length();
        }

        // The array is sized exactly: for {"a","bc"} that is 1 separator + 1 + 2 = 4 chars, giving
        // "a.bc" with separator '.'.
        char[] key = new char[length];

        // Append the inputs
        int offs=0;
        // The separator goes before every element except the first, so offs ends exactly at the
        // array length.
        for(int i=0; i<mSettingName.length; i++) {
            if (i != 0) { key[offs] = separator; offs++; }
            int l = mSettingName[i].length();
            mSettingName[i].getChars(0, l, key, offs);
            offs+= l;
        }
        return new String(key);
    }

    // Rough classification of printable code points based on Character.getType
    public static boolean isPrintable(int codePoint) {
        // Up to 0xA0 only 32 to 126 count as printable, so C1 controls and 0xA0 itself are
        // rejected. Larger code points are classified by their Character.getType category.
        if (codePoint <= 0xa0) {
            return (codePoint >= 32 && codePoint < 127);
        } else if ((codePoint | 0xf) == 0xffff) {
            // fff0-ffff: specials and non-characters
            return false;
        } else {
            int mask= 1 << Character.getType(codePoint);
            // Non-spacing marks count as printable only below 0xF000.
            if (mask == 1 << Character.NON_SPACING_MARK) {
                return codePoint < 0xf000;
            } else if ((mask & ((1 << Character.UNASSIGNED) |
                                (1 << Character.SPACE_SEPARATOR) |
                                (1 << Character.LINE_SEPARATOR) |
                                (1 << Character.PARAGRAPH_SEPARATOR) |
                                (1 << Character.CONTROL) |
                                (1 << Character.FORMAT) |
                                (1 << Character.PRIVATE_USE) |
                                (1 << Character.SURROGATE))) != 0) {
                return false;
            } else
                return true;
        }
    }

    /**
     * Two passes first count the pieces and then fill an array of exactly that size. With emptyOk
     * false, empty pieces are skipped: "a,,b" gives {a,b} instead of {a,,b}. An empty key gives
     * {""} when emptyOk is true and {} when it is false.
     */
    public static String[] split(String key, char delim, boolean emptyOk) {
        int limit = key.length(), count = 0;
        // Just break up and calculate the number of splits first
        for(int off=0; off <= limit;) {
            int sep = key.indexOf(delim, off);
            if (sep < 0) sep = limit;
            if (emptyOk || sep > off)
                ++count;
            off= sep + 1;
        }
        String[] list = new String[count];
        for(int i=0, off=0; off <= limit;) {
            int sep = key.indexOf(delim, off);
            if (sep < 0) sep = limit;
            if (emptyOk || sep > off)
                list[i++] = key.substring(off, sep);
            off= sep + 1;
        }
        return list;
    }


    /**
     * Uses the same five-digit threshold as formatLong.
     */
    public static String formatInt(int key) {
        String s = Integer.toString(key);
        if (key <= -10000 || key >= 10000)
            // Add single quotes to the individual decimal groups.
            s = groupDigits(s, '\'');
        return s;
    }

    /**
     * The value is divided by 1000 only while it has at least five digits and is an exact multiple
     * of 1000, so nothing is rounded. Example: 12000000 becomes "12 M", while 5000000 stops at
     * "5000 k".
     */
    public static String formatSi(long key) {
        String si = ".kMGTPEZY";
        int fraction = 0;
        while ((key >= 10000 || key <= -10000) && (key % 1000 == 0)) {
            fraction++; key /= 1000;
        }
        String s = StringFormatUtils.formatLong(key);
        if (fraction > 0)
            // Use one space to separate suffix
            s = s + " " + si.charAt(fraction);
        return s;
    }

    /** @return the expression stripped of quotes
     */
    public static String trimQuotes(String s) {
        if (s == null) return null;
        String trimmed = s.trim();
        int end = trimmed.length();
        // The original untrimmed string is returned unless the trimmed text has quotes at both
        // ends and none in between. Example: "  \"ab\" " gives ab.
        if (end < 2 || trimmed.indexOf('"') != 0 || trimmed.indexOf('"', 1) != end - 1) return s;
        return trimmed.substring(1, end - 1);
    }

    public static String firstLine(String line) {
        if (line == null) return null;
        // Only '\n' is searched for, so a preceding '\r' stays in the result.
        int lend = line.indexOf('\n');
        if (lend >= 0) line = line.substring(0, lend);
        return line;
    }
    /**
     * length is a count from offs. Bytes print as unpadded lowercase hex, so 0x0A prints as "a".
     */
    public static String toHex(byte[] buf, int offs, int length) {
        if (buf == null) return "(null)";

        StrBuilder sb = new StrBuilder(length * 3 + 2);
        length += offs;

        sb.pushChar('{');
        for(int i=offs; i<length; i++) {
            if (i != offs) sb.pushChar(',');
            String s = Integer.toHexString(buf[i] & 0x000000ff);
            sb.appendString(s);
        }
        sb.pushChar('}');
        return sb.toString();
    }

    private static boolean isOctalDigit(char ch) {
        return ch >= '0' && ch <= '7';
    }

    /** Convenience check for the 7-bit US-ASCII range */
    public static boolean isAscii(String s) {
        // An empty string counts as ASCII.
        for (int i=0; i<s.length(); i++) {
            if (s.charAt(i) > 127)
                return false;
        }
        return true;
    }

    /**
     * Lower-case form for case-insensitive keys (schemes, header names, protocols), independent
     * of the default locale. null stays null.
     */
    public static String normalize(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    /**
     * Character.toUpperCase is applied to the first char and StringUtils.lowerCase to the rest. An
     * empty string is returned as it is.
     */
    public static String capitalize(String s) {
        return (s.length() == 0) ? s
            : Character.toUpperCase(s.charAt(0)) + StringUtils.lowerCase(s.substring(1));
    }
}
