package app.core;

public final class BitUtil {
  /**
   * Returns the index of the highest set bit of x, or -1 if x is zero.
   */
  public static int highestBitIndex(int x) {
    int count;

    if (x == 0) {
      count = -1;
    } else {
      // number of leading zero bits, found by shifting them out
      int shift = 0;

      if ((x & ~0xffff) == 0) {
        shift = 16;
        x <<= 16;
      }

      if ((x & ~0xffffff) == 0) {
        shift |= 8;
        x <<= 8;
      }

      if ((x & 0xf0000000) == 0) {
        shift |= 4;
        x <<= 4;
      }

      if ((x & 0xc0000000) == 0) {
        shift |= 2;
        x <<= 2;
      }

      // Example: 0x10000 collects shift 14 and gives 30 - 14 = 16.
      count = (x & 0x80000000) == 0 ? 30 - shift : 31 - shift;
    }

    return count;
  }

  public static int bitCount(long x) {
    int ret = 0;
    while (x != 0) {
      // The unsigned shift brings in zeros, so negative values end within 64 steps; -1 gives 64.
      ret += (x & 1);
      x >>>= 1;
    }
    return ret;
  }
}
