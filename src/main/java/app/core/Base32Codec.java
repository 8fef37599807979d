/*
 * Decodes a 13-character string of radix-32 digits, as Character.digit reads them, into a long,
 * throwing ChainedException on a wrong length or a non-digit.
 */
package app.core;

import app.operation.ImmediateShutdown;

/**
 * Utility class for base32-hex decoding.
 */
public final class Base32Codec extends ImmediateShutdown {
  public static long decodeBase32Long(String s) throws ChainedException {
    if (s.length() != 13) {
      throw new ChainedException("base32-encoded long must be exactly 13 characters");
    }

    long out = 0;
    // Reads from the last character to the first, so index 0 ends up in the lowest five bits.
    for (int i = 12; i >= 0; i--) {
      int v = Character.digit(s.charAt(i), 32);
      if (v < 0) {
        throw new ChainedException("'" + s.charAt(i) + "' is not a base32 digit");
      }
      out = (out << 5) + v;
    }
    return out;
  }

  protected Base32Codec() {
    super(null);
  }
}
