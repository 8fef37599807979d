package app.core;

/**
 * ISO-8859 part decoding: bytes below 0xa0 map directly to chars, the upper half comes from the
 * part's table in {@link CharDecoder#CHAR_TABLES}.
 */
public final class Iso8859Decoder extends CharDecoder {
    private final String upperHalf;

    public Iso8859Decoder(int part, CharSource in) {
        super(in);
        this.upperHalf = CHAR_TABLES[part];
    }

    @Override
    public final char readChar() throws ChainedException {
        int i= input.next();
        if (i < 0xa0)
            return (char)i;
        else
            return upperHalf.charAt(i - 0xa0);
    }
}
