/*
 * Keeps text in a char array whose first length slots are valid, growing it through ensureCapacity
 * whenever an append or edit would not fit. The Appender overrides write into the array directly;
 * integers go through appendDecimal and appendLong, which split a number into five-digit groups
 * that writeDigits writes without dividing. Editing methods such as replaceRange, prependBuilder,
 * indentBuilder and normalizeLineBreaks shift existing text inside the array with System.arraycopy
 * or by copying backwards from the end. transform and writeTo hand the valid chars to another
 * Appender or a Writer.
 */
package app.core;

import java.io.IOException;
import java.io.Writer;
import java.util.NoSuchElementException;

/**
 * A growable character buffer, similar to StringBuilder.
 */
public final class StrBuilder extends Appender implements Transformer {
    /**
     * Slots from length onward hold leftovers of earlier content and are overwritten by later
     * appends.
     */
    private char[] buffer;
    private int length;

    public StrBuilder() {
        this(16);
    }

    /**
     * A capacity of zero still works, since ensureCapacity grows to at least length + n + 1
     * instead of only scaling the old size.
     */
    public StrBuilder(final int capacity) {
        this.buffer = new char[capacity];
        this.length = 0;
    }

    /**
     * A null initial value is replaced by the text (null) before the array is sized to its length.
     */
    public StrBuilder(String initial) {
        if (initial == null) initial = "(null)";
        this.buffer = new char[initial.length()];
        appendStringOrNull(initial);
    }

    /**
     * Writes the decimal digits of value; when minWidth5 is set, the digits are left-padded with zeros to five.
     */
    private void writeDigits(final boolean minWidth5, final int value) {
        // Writes right to left from target, which is length + 5 when padded or length plus the
        // digit count otherwise; for 42 unpadded, target = length + 5 - 3 = length + 2. The value
        // must be at most 99999 and the caller must already have reserved room, because this
        // method does not grow the buffer.
        int target = length + 5;
        if (!minWidth5) {
            if (value < 10_000) {
                if (value < 100) {
                    target -= value < 10 ? 4 : 3;
                }
                else {
                    target -= value < 1000 ? 2 : 1;
                }
            }
        }
        int position = target;
        int rest = value;
        // Digits come out lowest first, so 42 puts '2' at length + 1 and then '4' at length.
        while (rest >= 10) {
            // rest / 10 without a division
            final int q = (52429 * (rest >>> 1)) >>> 18;
            buffer[--position] = (char) (rest - (q * 10) + '0');
            rest = q;
        }
        buffer[--position] = (char) (rest + '0');
        // Only padded output leaves a gap here: 42 padded fills the three leftmost slots with '0',
        // giving 00042.
        while (position > length) {
            buffer[--position] = '0';
        }
        length = target;
    }

    /**
     * Shared by appendString and by the fixed digit strings of appendDecimal and appendLong.
     */
    private StrBuilder appendText(final String text) {
        final int l = text.length();
        ensureCapacity(l);
        text.getChars(0, l, buffer, length);
        length += l;
        return this;
    }

    public final int length() {
        return length;
    }

    /**
     * Checks each start from from up to length minus the key length, so a match never reads past
     * the valid chars; an empty key is found at from whenever from is at most length. Example: in
     * abcabc, searching ca from 0 returns 2.
     */
    public final int indexOf(final String key, int from) {
        final int subtreeLength = key.length();
        if (subtreeLength == 0) {
            if (from <= length) return from;
            else return -1;
        }
        final char c = key.charAt(0);
        final int max = length - subtreeLength;
        idLoop:
        while (from <= max) {
            if (buffer[from] == c) {
                for (int j = 1; j < key.length(); ++j) {
                    if (key.charAt(j) != buffer[from + j]) {
                        ++from;
                        continue idLoop;
                    }
                }
                return from;
            }
            ++from;

        }
        return -1;
    }

    @Override
    public final Appender appendChar(final char c) {
        return pushChar(c);
    }

    @Override
    public final Appender appendRepeated(final char ch, final int n) {
        // Reserves all n slots up front, so the loop writes without further checks; n = 0 appends
        // nothing.
        ensureCapacity(n);
        for (int i = 0; i < n; ++i) {
            buffer[length++] = ch;
        }
        return this;
    }

    @Override
    public final Appender appendCodePoint(final int codePoint) {
        return appendCodePointUtf16(codePoint);
    }

    @Override
    public final Appender appendLong(long value) {
        Appender self = this;
        // Values in int range take the appendDecimal path, so the code below only sees magnitudes
        // of 2^31 or more.
        if (value == (int) value) return appendDecimal((int) value);
        ensureCapacity(20); // sign and up to 19 digits
        // special cases
        // Long.MIN_VALUE has no positive counterpart, so it is written as text.
        if (value < 0) {
            if (value == Long.MIN_VALUE) return appendText("-9223372036854775808");
            value = -value;
            buffer[length++] = '-'; // sign
        }
        if (value == Long.MAX_VALUE) {
            self = appendStringOrNull("9223372036854775807");
        }
        else {
            boolean npw = false;
            // The number is split at 10^10: the high part, at most 922337203, is written first,
            // then the low ten digits as two five-digit groups. Example: 12345678901234 gives
            // 1234, then 56789 and 01234.
            long i = 10_000_000_000L;
            if (value >= i) { // write the digits above 10^10 first
                i = value / i;
                int v = (int) i;
                if (v < 100_000) {
                    writeDigits(false, v); // no need to pad with zeros
                }
                else {
                    // A high part of six or more digits is split again into a leading group and a
                    // padded five-digit group, since writeDigits takes at most five digits.
                    int t = v / 100_000;
                    writeDigits(false, t);
                    writeDigits(true, (int) (v - t * 100_000));
                }
                // Once a high part is written, the low groups must be padded to keep inner zeros:
                // 20000000000 gives 2, then 00000 and 00000.
                npw = true;
                value -= v * 10_000_000_000L;
            }
            // Without a high part the value is below 10^10, so v is below 100000 and is written
            // unpadded; 3000000000 gives 30000 then 00000.
            int v = (int) (value / 100_000L);
            writeDigits(npw, v);
            writeDigits(true, (int) value - v * 100_000);
        }
        return self;
    }

    /**
     * Copies the valid chars into target and returns target rather than this, so chained calls
     * continue on the target.
     */
    @Override
    public final Appender transform(final Appender target) {
        target.appendChars(buffer, 0, length);
        return target;
    }

    public final Appender appendBuilder(final StrBuilder other) {
        Appender self = this;
        // A null builder appends the text (null), as the String constructor does for null.
        if (other == null) self = appendStringOrNull("(null)");
        else {
            // Copies the other builder's array directly rather than going through its string form.
            ensureCapacity(other.length);
            System.arraycopy(other.buffer, 0, buffer, length, other.length);
            length += other.length;
        }
        return self;
    }

    @Override
    public final Appender appendString(final String text) {
        return appendText(text);
    }

    @Override
    public final Appender appendSubstring(final String text, final int start, int end) {
        // An end past the text is clamped to its length, and a start greater than end appends
        // nothing; ("hello", 1, 99) appends ello.
        if (start <= end) {
            if (text.length() < end) end = text.length();
            final int l = end - start;
            ensureCapacity(l);
            text.getChars(start, end, buffer, length);
            length += l;
        }
        return this;
    }

    @Override
    public final Appender appendChars(final char[] chars, final int start, final int count) {
        if (buffer.length < length + count) ensureCapacity(count);
        System.arraycopy(chars, start, buffer, length, count);
        length += count;
        return this;
    }

    /**
     * Replaces up to lengthToReplace chars at start with value, clamping the range to the valid
     * text; when lengths differ the tail is shifted first. Example: hello world with (0, 5, "hi")
     * moves " world" from index 5 to 2, giving hi world with length 8.
     */
    public final StrBuilder replaceRange(final int start, final int lengthToReplace, final String value) {
        if (start < 0 || lengthToReplace < 0) throw new IndexOutOfBoundsException();
        final int v = value.length();
        int l = lengthToReplace;
        if (length < start + l) l = length - start;
        // Reserves start + v - l extra slots, which covers the growth v - l needed for the shift
        // because start is not negative.
        ensureCapacity(start + v - l);
        if (v == l) {
            value.getChars(0, v, buffer, start);
        }
        else {
            int tail = length - (start + l);
            // System.arraycopy copies correctly when source and target are the same array, so the
            // tail can move left or right.
            System.arraycopy(buffer, start + l, buffer, start + v, tail);
            value.getChars(0, v, buffer, start);
            length += v - l;
        }
        return this;
    }

    public final String substring(final int start, final int end) {
        return new String(buffer, start, end - start);
    }

    public final void setCharAt(final int index, final char value) {
        if (index >= length) throw new IndexOutOfBoundsException();
        buffer[index] = value;
    }

    /**
     * Writes only the valid chars, not the leftover slots of the array.
     */
    public final void writeTo(final Writer out) throws IOException {
        out.write(buffer, 0, length);
    }

    @Override
    public final Appender appendInt(final int value) {
        return appendDecimal(value);
    }

    public final StrBuilder pushChar(final char c) {
        if (buffer.length < length + 1) ensureCapacity(1);
        buffer[length++] = c;
        return this;
    }

    /**
     * Moves the current text right by the prefix length, then copies the prefix into the freed
     * front; an empty prefix changes nothing.
     */
    public final StrBuilder prependBuilder(final StrBuilder prefix) {
        if (prefix.length != 0) {
            ensureCapacity(prefix.length);
            System.arraycopy(buffer, 0, buffer, 0 + prefix.length, 0 + length);
            System.arraycopy(prefix.buffer, 0, buffer, 0, prefix.length);
            length += prefix.length;
        }
        return this;
    }

    public final void reset() {
        // Clearing only resets length; old chars stay in the array until overwritten.
        if (length >= 0) length = 0;
        else {
            final int n = 0 - length;
            ensureCapacity(n);
            while (length < 0) buffer[length++] = '\0';
        }
    }

    /**
     * Inserts pref after every newline, counting newlines first so the buffer grows once by
     * pref.length per newline. The copy runs backwards from the end, so each char moves before its
     * slot can be overwritten. Example: a, newline, b with a two-space pref becomes a, newline,
     * two spaces, b, length 5.
     */
    public final StrBuilder indentBuilder(final StrBuilder pref) {
        if (pref.length != 0) {
            int countNewLines = 0;
            for (int k = 0; k < length; ) {
                if (buffer[k++] == '\n') countNewLines++;
            }
            if (countNewLines != 0) {
                final int n = pref.length * countNewLines;
                ensureCapacity(n);
                int r = length - 1;
                int w = length + n - 1;
                while (r >= 0) {
                    final char c = buffer[r--];
                    if (c == '\n') {
                        // Steps back over pref.length slots after the newline, fills them with
                        // pref, then writes the newline just before them.
                        w -= pref.length;
                        for (int s = 0; s < pref.length; ++s) {
                            buffer[w + s + 1] = pref.buffer[s];
                        }
                        buffer[w--] = '\n';
                    }
                    else buffer[w--] = c;
                }
                length += n;
            }
        }
        return this;
    }

    /**
     * Turns every CR LF pair and every lone LF into lb, while a CR not followed by LF is kept. An
     * lb of zero or one char can only shrink the text, so it is compacted in place front to back;
     * a longer lb first counts the new length m, then expands backwards as indentBuilder does.
     */
    public final StrBuilder normalizeLineBreaks(final String lb) {
        final int k = lb.length();
        if (k <= 1) {
            final boolean p = k == 1;
            final char ff = p ? lb.charAt(0) : ' ';
            int count = 0;
            for (int j = 0; j < length; ++j) {
                char c = buffer[j];
                if (c == '\r' && j + 1 < length && buffer[j + 1] == '\n') ++j;
                else if (c == '\n') ;
                else {
                    buffer[count++] = c;
                    continue;
                }
                // An empty lb drops breaks entirely: a, CR, LF, b becomes ab.
                if (p) buffer[count++] = ff;
            }
            length = count;
            return this;
        }
        else {
            boolean needOp = false;
            int m = 0;
            // m counts one slot per kept char and k slots per break; a, LF, b with lb CR LF gives
            // m = 4.
            for (int k1 = 0; k1 < length; ++k1) {
                final char c = buffer[k1];
                if (c == '\r' && k1 + 1 < length && buffer[k1 + 1] == '\n') {
                    k1++;
                    m += k;
                    needOp = true;
                }
                else if (c == '\n') {
                    m += k;
                    needOp = true;
                }
                else m++;
            }
            if (needOp) {
                // Each break of one or two chars becomes k of at least 2 chars, so m is never
                // below length here.
                if (length > m) throw new RuntimeException("Assertion failed in CharArray");
                ensureCapacity(m - length);
                int r = length - 1;
                int z = m - 1;
                while (r >= 0) {
                    final char c = buffer[r];
                    if (c == '\n') {
                        // Skipping the CR before an LF matches the first pass, which counted CR LF
                        // as one break.
                        if (r > 0 && buffer[r - 1] == '\r') {
                            r--;
                        }
                        // z steps back over k slots and lb is written into z + 1 through z + k.
                        z -= k;
                        for (int k3 = 0; k3 < lb.length(); ++k3) buffer[z + k3 + 1] = lb.charAt(k3);
                    }
                    else {
                        buffer[z--] = c;
                    }

                    r--;
                }
                length = m;
            }
        }
        return this;
    }

    /**
     * Guarantees room for n more chars past length, growing to the larger of one and a half times
     * the array or length + n + 1; a full 16-char array asked for 1 grows to 24. Only the first
     * length chars are copied.
     */
    @Override
    protected final void ensureCapacity(final int n) {
        if (buffer.length < length + n) {
            final char[] b2 = new char[Math.max(buffer.length * 3 / 2, length + n + 1)];
            System.arraycopy(buffer, 0, b2, 0, length);
            buffer = b2;
        }
    }

    public final boolean isEmpty() {
        return length == 0;
    }

    public final char lastChar() {
        if (length == 0) throw new NoSuchElementException();
        return buffer[length - 1];
    }

    /**
     * Removes n chars from the end, or all when n reaches the length; length 5 with n = 2 keeps 3.
     */
    public final StrBuilder truncate(final int n) {
        if (n < 0) throw new IllegalArgumentException();
        if (n >= length) length = 0;
        else length -= n;
        return this;
    }

    public final StrBuilder trim() {
        return trimFrom(0);
    }

    /**
     * Below U+10000 the cast of codePoint - 65536 wraps back to codePoint itself, giving one char;
     * otherwise the offset yields a high surrogate from its top 10 bits and a low one from its
     * bottom 10. Example: U+1F600 gives offset F600, then D83D and DE00.
     */
    public final StrBuilder appendCodePointUtf16(final int codePoint) {
        StrBuilder self = this;
        final int values = codePoint - 65536;
        if (values < 0) self = pushChar((char) values);
        else {
            pushChar((char) (0xd800 + (values >> 10)));
            pushChar((char) ((values & 1023) + 0xdc00));
        }
        return self;
    }

    /**
     * Reserves 11 slots, enough for a sign and ten digits, before any digit is written, since
     * writeDigits does not grow the buffer. Values of six or more digits are split at 100000:
     * 1234567 writes 12 unpadded and then 34567 padded.
     */
    public final StrBuilder appendDecimal(int value) {
        StrBuilder self = this;
        ensureCapacity(11);
        // special cases
        // Integer.MIN_VALUE has no positive counterpart, so it is written as text.
        if (value < 0) {
            if (value == Integer.MIN_VALUE) return appendText("-2147483648");
            value = -value;
            buffer[length++] = '-'; // sign
        }
        if (value == Integer.MAX_VALUE) {
            self = appendText("2147483647");
        }
        else {
            long i=100_000;
            if (value < i)
                writeDigits(false, value); // no need to pad with zeros
            else {
                final int v = (int) (value / i);
                writeDigits(false, v);
                writeDigits(true, (int) (value - v * i));
            }

        }


        return self;
    }

    /**
     * Drops chars with code 32 or below from the end, then from position minLength onward; chars
     * before minLength are kept. The forward scan cannot run past length because the trailing pass
     * left a char above 32 at the end. Example: two spaces, ab, two spaces with minLength 0
     * becomes ab.
     */
    public final StrBuilder trimFrom(final int minLength) {
        while (length > minLength && ((int) buffer[length - 1]) <= 32) {
            --length;
        }
        if (length > minLength) {
            int k = minLength;
            for (int j = minLength; ((int) buffer[j]) <= 32; ++j) {
                ++k;
            }
            if (k > minLength) {
                System.arraycopy(buffer, k, buffer, minLength, length - k);
                length -= k - minLength;
            }
        }
        return this;
    }

    @Override
    public final String toString() {
        return new String(buffer, 0, length);
    }
}
