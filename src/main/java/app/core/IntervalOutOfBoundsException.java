package app.core;

/**
  * An interval was not within the bounds of the buffer.
  */

public final class IntervalOutOfBoundsException extends ArrayIndexOutOfBoundsException {

  public IntervalOutOfBoundsException(final long start, final int len, final long minStart, final long maxStart) {
    // The end shown is start + len, e.g. start 10 and len 5 gives "Interval 10-15".
    super("Interval " + start + "-" + (len + start) + " are not within indexes " + minStart + "-" + maxStart);
  }
}
