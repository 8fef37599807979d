/*
 * Compares two ints as unsigned 32-bit values.
 */
package app.core;

public final class UnsignedCompare {
  public static boolean lessThan(int lhs, int rhs) {
    // Flipping the sign bit maps unsigned order onto signed order: lessThan(1, -1) is true,
    // because -1 is 0xFFFFFFFF as an unsigned value.
    return (lhs ^ 0x80000000) < (rhs ^ 0x80000000);
  }
}
