/*
 * Holds a start and an end value, fixed at construction.
 */
package app.net;

final public class LongPair {
  final long end;
  final long start;

  LongPair(long start, long end) {
    this.start = start;
    this.end = end;
  }
}
