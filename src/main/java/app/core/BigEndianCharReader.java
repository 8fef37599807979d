/*
 * Decodes two-byte characters high byte first: bytes 0x12 then 0x34 give char 0x1234.
 */
package app.core;

public final class BigEndianCharReader extends CharDecoder {
    public BigEndianCharReader(CharSource input) { super(input); }

    @Override
    public final char readChar() throws ChainedException {
        return (char) ((this.input.next() << 8) + this.nextByte());
    }
}
