/*
 * Converts a bit rate over a time in ms to bytes, saturating at Integer.MAX_VALUE.
 */
package app.net;

final public class RateMath {
    public static int computeBytes(long rate, long timeMs) {
        long computedBytes = (rate * timeMs) / 8000;
        if (computedBytes < Integer.MAX_VALUE) {
            return (int)computedBytes;
        }
        else {
            return Integer.MAX_VALUE;
        }
    }
}
