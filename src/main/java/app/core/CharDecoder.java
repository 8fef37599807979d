/*
 * Base for byte-to-char decoders that read from a shared CharSource. createDecoder maps a charset
 * name, either plain or inside a ";charset=" parameter list, to a concrete CharReader, with
 * autodetection as the fallback. toChar splits code points above U+FFFF into a surrogate pair
 * whose low half is left in surrogateLow. nextByte makes end of input inside a character an error
 * unless the reader is lenient. withCharset swaps a malformed decoder for one built over the same
 * source and copies the lenient flag onto it.
 */
package app.core;

import java.io.UnsupportedEncodingException;

/**
 * Base for decoders that turn bytes from a CharSource into chars.
 */
public abstract class CharDecoder extends CharReader {
    /**
     * The same CharSource object is handed to any replacement decoder built in withCharset.
     */
    final CharSource input;
    /**
     * toChar writes this field for code points above U+FFFF and never clears it.
     */
    protected char surrogateLow;
    
    /** Upper halves (a0-ff) of the ISO-8859 parts, indexed by part number */
    static final String[] CHAR_TABLES = new String[] {
        null,
        "\u00a0\u00a1\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff",
        "\u00a0\u0104\u02d8\u0141\u00a4\u013d\u015a\u00a7\u00a8\u0160\u015e\u0164\u0179\u00ad\u017d\u017b\u00b0\u0105\u02db\u0142\u00b4\u013e\u015b\u02c7\u00b8\u0161\u015f\u0165\u017a\u02dd\u017e\u017c\u0154\u00c1\u00c2\u0102\u00c4\u0139\u0106\u00c7\u010c\u00c9\u0118\u00cb\u011a\u00cd\u00ce\u010e\u0110\u0143\u0147\u00d3\u00d4\u0150\u00d6\u00d7\u0158\u016e\u00da\u0170\u00dc\u00dd\u0162\u00df\u0155\u00e1\u00e2\u0103\u00e4\u013a\u0107\u00e7\u010d\u00e9\u0119\u00eb\u011b\u00ed\u00ee\u010f\u0111\u0144\u0148\u00f3\u00f4\u0151\u00f6\u00f7\u0159\u016f\u00fa\u0171\u00fc\u00fd\u0163\u02d9"
    };
    
    protected CharDecoder(CharSource input) { this.input = input; }

    /**
     * With no charset name available, the charset is guessed by AutoDetectReader.
     */
    public static CharReader createDecoder(CharSource real) { return new AutoDetectReader(real); }
    /**
     * Two naming forms are accepted. A name containing ';' is handled as a parameter list whose
     * charset value is extracted. Any other name is trimmed and upper-cased. Both forms turn '_'
     * into '-'. Example: text/html; charset="utf_8" compacts to TEXT/HTML;CHARSET="UTF_8", then
     * yields "UTF_8", then UTF-8, which selects Utf8Reader.
     */
    public static CharReader createDecoder(String name, CharSource real) throws UnsupportedEncodingException {
        String charset;
        if (name == null)
            return new AutoDetectReader(real);

        if (name.indexOf(';') != -1) {
            // Compact the string
            StrBuilder sb = new StrBuilder();
            // Character.isSpaceChar drops only Unicode space, line and paragraph separators, so a
            // tab is kept.
            for (int i = 0; i < name.length(); i++)
                if (!Character.isSpaceChar(name.charAt(i)))
                    sb.pushChar(Character.toUpperCase(name.charAt(i)));

            name= sb.toString();
            String marker = ";CHARSET=";
            int off = name.indexOf(marker);
            // With no charset parameter, the AUTODETECT branch below returns an AutoDetectReader.
            if (off < 0)
                charset = "AUTODETECT";
            else {
                off += marker.length();
                // The value runs up to the next ';' or to the end of the string.
                int endcs = name.indexOf(';', off);
                if (endcs == -1)
                    endcs = name.length();

                charset = name.substring(off, endcs).trim();
                // Quotes are removed only when the value is longer than 2 chars, so a bare ""
                // stays as it is and later fails as unsupported.
                if (charset.length() > 2 && charset.charAt(0) == '"' && charset.charAt(charset.length() - 1) == '"')
                    charset = charset.substring(1, charset.length() - 1);

                charset= charset.replace('_','-');
            }
        } else {
            // The loop looks for the first char that changes when upper-cased. Only at that point
            // is a new string built, so a name that is already upper case is never copied.
            // Example: utf_8 becomes UTF_8 and then UTF-8.
            String canonicalName = name.trim();
            for (int i=0; i<canonicalName.length(); i++) {
                char ch= canonicalName.charAt(i);
                char uc= Character.toUpperCase(ch);
                if (uc != ch) {
                    StrBuilder sb= new StrBuilder(canonicalName.length());
                    if (i > 0) sb.appendSubstring(canonicalName, 0, i);
                    sb.pushChar(uc);
                    // This skips the char that was already pushed in upper case.
                    i++;
                    while (i<canonicalName.length()) {
                        char ch2= canonicalName.charAt(i);
                        sb.pushChar(Character.toUpperCase(ch2));
                        ++i;
                    }
                    canonicalName= sb.toString();
                    break;
                }
            }
            charset= canonicalName.replace('_','-');
        }

        // Matching is exact against the normalized name. UTF-16 and UTF-32 without a byte order,
        // and their UCS aliases, go to AutoDetectReader with a byte argument. Any other name
        // throws UnsupportedEncodingException carrying the normalized name.
        final CharReader cs;
        if (charset.equals("US-ASCII"))
            cs = new AsciiDecoder(real);
        else if (charset.equals("AUTODETECT"))
            return new AutoDetectReader(real);
        else if (charset.equals("ISO-8859-1"))
            cs = new Iso8859Decoder(1, real);
        else if (charset.equals("ISO-8859-2"))
            cs = new Iso8859Decoder(2, real);
        else if (charset.equals("UTF-8")
                 || charset.equals("UTF8"))
            cs = new Utf8Reader(real, false);
        else if (charset.equals("UTF-16")
                 || charset.equals("ISO-10646-UCS-2"))
            cs = new AutoDetectReader((byte) 3, real);
        else if (charset.equals("UTF-16LE"))
            cs = new LittleEndianCharReader(real);
        else if (charset.equals("UTF-16BE"))
            cs = new BigEndianCharReader(real);
        else if (charset.equals("UTF-32")
                 || charset.equals("ISO-10646-UCS-4"))
            cs = new AutoDetectReader((byte) 4, real);
        else if (charset.equals("UTF-32BE"))
            cs =  new Utf32CharReader(real);
        else if (charset.equals("UTF-32LE"))
            cs = new BinaryCharReader(real);
        else
            throw new UnsupportedEncodingException(charset);

        return cs;
    }

    /**
     * Converts a code point to a char. Above the BMP the high surrogate is returned
     * and the low one kept in surrogateLow.
     */
    protected final char toChar(int codePoint) throws ChainedException {
        if (codePoint < 65536)
            return (char)(codePoint);
        else {
            char ch;
            // 0x110000 and above is not supported
            if (codePoint - 65536 < 1048576) {
                codePoint -= 65536;
                surrogateLow = (char)((codePoint & 0x3ff) | 0xdc00);
                ch = (char)((codePoint >> 10) | 0xd800);
                return ch;
            }

            ch= readReplacement("Non-unicode codepoint " + codePoint);
            return ch;
        }
    }

    /**
     * Null passes through unchanged.
     */
    CharReader propagateFlag(CharReader cs) {
        if (cs != null)
            cs.lenient = lenient;

        return cs;
    }

    /**
     * A replacement is built only when isMalformed() is true; otherwise the method returns null
     * and this decoder stays in use.
     */
    @Override
    public CharReader withCharset(String charset) throws UnsupportedEncodingException {
        if (isMalformed()) {
            CharReader cs;
            cs = createDecoder(charset, input);
            return propagateFlag(cs);
        } else
            return null;
    }

    @Override
    public final boolean isExhausted() { return input.isExhausted(); }
    /**
     * In lenient mode the end-of-buffer exception is rethrown as it is. Otherwise it becomes a
     * ChainedException, because running out of input here leaves a character unfinished.
     */
    protected final int nextByte() throws ChainedException {
        try {
            return input.next();
        } catch (EndOfBufferException eob) {
            if (lenient)
                throw eob;
            else
                throw new ChainedException("EOF in the middle of a character");
        } // ChainedExceptions are passed through
    }
}
