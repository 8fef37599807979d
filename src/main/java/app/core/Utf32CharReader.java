/*
 * Decodes four-byte big-endian units through toChar. A nonzero surrogateLow left by an earlier
 * call is returned and cleared first, before any further bytes are read.
 */
package app.core;

public final class Utf32CharReader extends CharDecoder {
    public Utf32CharReader(CharSource input) { super(input); }

    @Override
    public final char readChar() throws ChainedException {
        char c;
        if (this.surrogateLow != 0) {
            c = this.surrogateLow;
            this.surrogateLow = 0;
        }
        else {
            c = this.toChar(
                (this.input.next() << 24) + (this.nextByte() << 16)
                + (this.nextByte() << 8) + this.nextByte());
        }

        return c;
    }
}
