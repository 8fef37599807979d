/*
 * The static block builds two shared encoders and freezes each: UNRESERVED keeps digits, letters
 * and ._-* and turns spaces into "+", while RESERVED keeps every printable ASCII character except
 * space. The public encode and encodeTo run the private encode with the UTF-8 charset; it returns
 * the input untouched when every character is safe, otherwise converts to bytes and passes them to
 * encodeWith, and an unsupported charset falls back to encodeWith on the raw characters.
 */
package app.core;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes strings. Characters marked safe in the bitmap are kept as they are, a space may
 * be replaced by a configured string, and every other character is written as '%' followed by two
 * hex digits. Non-ASCII input is converted to UTF-8 bytes first.
 */
public final class PercentEncoder {

  public static final PercentEncoder UNRESERVED;

  public static final PercentEncoder RESERVED;

  /**
   * 128-bit bitmap: bitmap[i >> 5] >> (i & 31) & 1 denotes if the ith character is safe.
   * Characters from 128 on are considered unsafe.
   */
  private final int[]    bitmap = new int[4];

  /**
   * initialized lets initBitmap run only once so later bit settings survive; freeze sets frozen
   * and clears initialized, so a further initBitmap call throws.
   */
  private boolean        initialized, frozen;

  /**
   * Escape character, '%' by default.
   */
  final char             escapeChar;

  /**
   * When null, a space that is not safe is escaped like any other character.
   */
  String                 spaceReplacement;

  public PercentEncoder() {
    this('%');
  }

  private PercentEncoder(char escapeChar1) {
    escapeChar = escapeChar1;
  }

  static {
    PercentEncoder unreserved = new PercentEncoder();
    unreserved.initBitmap(0);
    unreserved.bitmap[1] |= 0x3FF0000; // numeric =0x30-0x39
    unreserved.initBitmap(0);
    unreserved.bitmap[2] |= 0x7FFFFFE; // upper =UPALPHA 0x41-0x5a
    unreserved.bitmap[3] |= 0x7FFFFFE; // lower =LOWALPHA 0x61-0x7a
    String TEMP = "._-*";
    int length = TEMP.length();
    if (length == 0)
      unreserved.initBitmap(0);
    else
      for (int i = 0; i < length; i++) {
        char ii = TEMP.charAt(i);
        unreserved.initBitmap(0);
        if (ii < 128)
          unreserved.bitmap[ii >> 5] |= 1 << ii;
        if (ii == ' ')
          unreserved.spaceReplacement = null;
      }
    UNRESERVED = unreserved;
    UNRESERVED.initBitmap(1);
    // The escaped form "%20" never equals "+", so the replacement ends up as "+".
    UNRESERVED.spaceReplacement = 
      new StringBuilder(String.valueOf(UNRESERVED.escapeChar))
          .append("20").toString().equals("+") ? null : "+";
    UNRESERVED.bitmap[1] &= ~1; // space
    UNRESERVED.freeze();
    PercentEncoder reserved = new PercentEncoder();
    reserved.initBitmap(0);
    reserved.bitmap[1] |= 0xFFFFFFFE; // 0x21-0x3f
    reserved.bitmap[2] = -1; // 0x40-0x5f
    reserved.bitmap[3] |= 0x7FFFFFFF; // 0x60-0x7e
    RESERVED = reserved.freeze();
  }

  private static char toHexDigit(int i) {
    i &= 0xF;
    // '7' + 10 is 'A', so digits come out upper case: 0xE9 gives 'E' and '9'.
    return (char) ((i < 10 ? '0' : '7') + i);
  }

  private PercentEncoder freeze() {
    frozen = true;
    initialized = false;
    return this;
  }

  private String encode(Appender destination, String p,
      String IS8859_1) throws UnsupportedEncodingException {
    int count = p.length();
    // Scans from the end, subtracting one per safe character; a character of 128 or more stops the
    // scan with count still non-zero.
    for (int i = p.length(); i-- != 0;) {
      char ok = p.charAt(i);
      if (ok >= 128)
        break;
      count -= (bitmap[ok >> 5] >> ok) & 1;
    }
    if (count != 0) {
      // The public methods pass the same "UTF8" literal, so this reference test fails for them and
      // they take the byte branch.
      if (IS8859_1 != (Object) "UTF8"
          && ("ISO-8859-1".equalsIgnoreCase(IS8859_1) || "8859_1"
              .equals(IS8859_1))) {
        p = encodeWith(destination, p);
      } else {
        byte[] b = p.getBytes(IS8859_1);
        // String(byte[], int) maps each byte to one char below 256, so the UTF-8 bytes of 'é'
        // become two chars, written as %C3%A9.
        p = encodeWith(destination, new String(b, 0));
      }
    } else if (destination != null)
      destination.appendStringOrNull(p);
    return p;
  }

  private String encodeWith(Appender destination, String p) {
    Appender target = destination;
    if (destination == null)
      target = new StrBuilder(p.length() * 2);
    for (int i = 0; i < p.length(); i++) {
      char ok = p.charAt(i);
      if (ok < 128 && (bitmap[ok >> 5] & 1 << ok) != 0)
        target.appendChar(ok);
      else if (ok == ' ' && spaceReplacement != null) {
        target.appendStringOrNull(spaceReplacement);
      } else {
        target.appendChar('%')
            .appendChar(toHexDigit(ok >> 4))
            .appendChar(toHexDigit(ok));
      }
    }
    // The built string is returned only without a destination; callers passing one get null.
    return destination == null ? target.toString() : null;
  }

  public final Appender encodeTo(Appender destination, String escapeChar1) {
    try {
      encode(destination, escapeChar1, "UTF8");
    } catch (UnsupportedEncodingException ex) {
      encodeWith(destination, escapeChar1);
    }
    return destination;
  }

  public final String encode(String escapeChar1) {
    try {
      escapeChar1 = encode(null, escapeChar1, "UTF8");
    } catch (UnsupportedEncodingException ex) {
      escapeChar1 = encodeWith(null, escapeChar1);
    }
    return escapeChar1;
  }

  @Override
  public final Object clone() {
    PercentEncoder result = new PercentEncoder(escapeChar);
    result.spaceReplacement = spaceReplacement;
    System.arraycopy(bitmap, 0, result.bitmap, 0, 4);
    // The copy is not frozen, and initialized is set so an initBitmap call would keep the copied
    // bits.
    result.initialized = true;
    return result;
  }

  private void initBitmap(int defaultUnsafety) {
    if (initialized)
      return;
    if (frozen)
      throw new RuntimeException("Encoder is frozen!");
    bitmap[3] = bitmap[2] = bitmap[1] = 
      bitmap[0] = 0 - defaultUnsafety;
    initialized = true;
  }
}
