/*
 * Encodes appended text as UTF-8 bytes into an OctoBuffer, either a new one or one passed in by
 * the caller, which then receives the bytes directly. Chars below 128 are written as single bytes,
 * other chars and code points go through writeUtf8Char, and whole strings use the buffer's own
 * writeUtf8. Scoring, capacity and toString all forward to that same buffer.
 */
package app.core;

/**
 * An {@link Appender} that appends content to a {@link OctoBuffer} in UTF-8 format.
 */
public final class Utf8TextAppender extends Appender implements Scorer {
    public final OctoBuffer sink;

    public Utf8TextAppender() {
        this.sink = new OctoBuffer();
    }

    public Utf8TextAppender(final OctoBuffer target) {
        this.sink =  target;
    }

    /**
     * Chooses one to four bytes by range (up to 127, 2047, 65535, above), with lead bytes 0xc0,
     * 0xe0 or 0xf0 and 6-bit continuation bytes; 0xE9 gives 0xC3 then 0xA9.
     */
    private static void writeUtf8Char(final OctoBuffer dest, final int v) {
        if (v <= 127) {
            // single byte
            dest.write(v);
        } else {
            // lead byte, depending on the number of bytes needed
            if (v <= 2047) dest.write((v >> 6) + 0xc0);
            else {
                if (v <= 65535) dest.write((v >> 12) + 0xe0);
                else {
                    dest.write((v >> 18) + 0xf0);
                    dest.write(((v >> 12) & 63) | 0x80);
                }
                // continuation bytes carry 6 bits each, marked by 0x80
                dest.write(((v >> 6) & 63) | 0x80);
            }
            dest.write((v & 63) | 0x80);
        }
    }

    @Override
    public final Appender appendChar(final char c) {
        if (c < 128) {
            sink.write(c);
        }
        else {
            writeUtf8Char(sink, c);
        }
        return this;
    }

    @Override
    public final Appender appendCodePoint(final int codePoint) {
        writeUtf8Char(sink, codePoint);
        return this;
    }

    @Override
    protected final Appender appendString(final String text) {
        sink.writeUtf8(text);
        return this;
    }

    @Override
    public final int score(final BufferWriter writer) {
        return sink.score(writer);
    }

    @Override
    protected final void ensureCapacity(final int n) {
        sink.ensureCapacity(n);
    }

    @Override
    public final String toString() {
        return sink.asString();
    }
}
