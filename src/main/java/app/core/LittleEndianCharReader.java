/*
 * Decodes two-byte characters low byte first: bytes 0x34 then 0x12 give char 0x1234.
 */
package app.core;

public final class LittleEndianCharReader extends CharDecoder {
    public LittleEndianCharReader(CharSource input) { super(input); }

    @Override
    public final char readChar() throws ChainedException {
        return (char)
            (this.input.next() + (this.nextByte() << 8));
    }
}
