/*
 * Abstract base for rate pacing, holding fixed-point parameters in which scale is a multiplier
 * with 32 fractional bits.
 */
package app.net;

public abstract class RateController {
  protected int cursor;
  protected int scale;
  protected int bias;
  protected int slack;
  protected int floor;

  final int deadlineFor(int offset) {
    offset = scaleValue(offset);
    // With defaults and offset 1000: 1000 + 249 + 300/10 = 1279.
    return bias + offset + slack / 10;
  }

  protected abstract void adjustBias(int direction);

  protected abstract void adjustSlack(int direction);

  protected abstract boolean isEmpty();

  final long period() {
    return 34359738368000L / scale;
  }

  protected final int scaleValue(final int value) {
    // Keeps the high 32 bits of scale×value; the default scale is just under 2^30, so 1000 scales
    // to 249.
    return (int) ((long) scale * value >>> 32);
  }

  protected abstract double[] computeCoefficients(double timestamp);

  protected final int currentValue() {
    return floor + scaleValue(cursor);
  }

  protected abstract boolean tryConsume(int index);

  protected abstract void adjust(int from, int to, int sentBytes);

  public RateController() {
    super();
    scale = 1073741773;
    bias = 1000;
    slack = 300;
    floor = -10000;
  }
}
