/*
 * Decodes each byte from the source as one char: values below 128 pass through, and higher bytes
 * go to requireChar with an error message.
 */
package app.core;

/**
 * 7-bit ascii decoding.
 */
public final class AsciiDecoder extends CharDecoder {
    public AsciiDecoder(CharSource in) { super(in); }
    @Override
    public final char readChar() throws ChainedException {
        int i= input.next();
        if (i < 128)
            return (char)i;
        else
            return requireChar((char)i, "Not 7-bit ASCII: " + i);
    }
}
