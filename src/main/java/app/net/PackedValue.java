/*
 * Holds a timestamp and a byte; the three-argument constructor drops its last byte.
 */
package app.net;

public final class PackedValue {
  long timestamp;
  byte flags;

  private PackedValue(long ts, byte count) {
    this.timestamp = ts;
    this.flags = count;
  }

  PackedValue(long ts, byte count, byte ignored) {
    this(ts, count);
  }
}
