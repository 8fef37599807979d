/*
 * Clock producing roughly geometric delays: each getElapsed multiplies current by factor, caps it
 * at max, adds random jitter of up to jitterPercent percent, stores the result in value and
 * returns it. reset starts current at start / factor so the first step yields start, and isExpired
 * turns true once current reaches max.
 */
package app.core;

import app.net.Assert;
import app.net.Log;
public final class ExpSequence implements Clock {

  double       current;

  final int    start;

  final int    max;

  final int    jitterPercent;

  final double factor;

  long         value;

  private ExpSequence(int i, int expSeq, 
      int jitterPercent, double factor1) {
    if (Double.isNaN(factor1) || Double.isInfinite(factor1))
      Assert.assertLogged(false, "NaN/Inifite not allowed: "
          + factor1);
    start = i;
    max = expSeq;
    this.jitterPercent = jitterPercent;
    factor = factor1;
    reset();
  }

  /**
   * The third argument acts as a step count from i to expSeq, and jitter is fixed at 10 percent:
   * 1000, 16000, 4 give factor 2 and steps 1000, 2000, 4000, 8000, 16000.
   */
  public static ExpSequence create(int i, int expSeq, 
      int jitterPercent) {
    double r = (double) expSeq / i;
    double exponent = 1D / jitterPercent;
    double factor = Math.pow(r, exponent);
    if (Double.isNaN(factor) || Double.isInfinite(factor))
      Assert.assertLogged(false, i + " " + expSeq
          + " " + jitterPercent + "->"
          + r
          + " "
          + exponent
          + "=="
          + Double.doubleToRawLongBits(exponent));
    return new ExpSequence(i, expSeq, 10, factor);
  }

  /**
   * Here factor is 1 plus (expSeq − i) divided by the third argument, and hopFactor becomes the
   * jitter percentage: 1000, 3000, 2000 give factor 2.
   */
  public static ExpSequence create(int i, int expSeq, 
      int jitterPercent, int hopFactor) {
    double factor = 1 - ((double) i - expSeq)
        / jitterPercent;
    if (Double.isNaN(factor) || Double.isInfinite(factor))
      Assert.assertLogged(false, i + " " + expSeq + " "
          + jitterPercent);
    return new ExpSequence(i, expSeq, hopFactor, factor);
  }

  @Override
  public final boolean isExpired() {
    return current >= max;
  }

  @Override
  public final long getStartTime() {
    return value;
  }

  @Override
  public final long getElapsed() {
    current *= factor;
    if (current > max)
      current = max;
    int intCurrent = (int) current;
    // A non-positive step, as from a zero start, is logged and replaced by 10000 clamped into
    // [start, max].
    if (intCurrent <= 0) {
      Log.logWithLevel("Unexpected condition:" + intCurrent 
          + " " + factor + " " + start + " " + max 
          + "    " + jitterPercent + " " + current + " "
          + value,
          5, "ExpSeq");
      current = 10000;
      current = Math.max(current, start);
      current = Math.min(current, max);
      intCurrent = (int) current;
    }
    // Integer arithmetic: with current 2000 and 10 percent, a draw below 2000 times 10 / 100 adds
    // 0 to 199.
    value = (long) (current + 
        MathUtil.randomInt(intCurrent) * jitterPercent /
        100);
    return value;
  }

  @Override
  public final void reset() {
    current = start / factor;
  }
}
