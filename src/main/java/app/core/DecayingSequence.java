/*
 * Each getElapsed returns the current value, then doubles it, adds the increment and clamps it at
 * limit, from above or below depending on whether the first step grows; isExpired means current
 * equals limit exactly.
 */
package app.core;

public final class DecayingSequence implements Clock {

  double        current;

  final double  start;

  final double  factor;

  final double  increment;

  final boolean ascending;

  final double  limit;

  public DecayingSequence(int i, double factor, double limit) {
    this.start = i;
    // The multiplier is always 2; the factor argument becomes the added increment.
    this.factor = 2;
    this.increment = factor;
    this.ascending = i * 2.0 + factor >= i;
    this.limit = limit;
    reset();
  }

  @Override
  public final boolean isExpired() {
    return current == limit;
  }

  @Override
  public final long getStartTime() {
    return (long) current;
  }

  @Override
  public final long getElapsed() {
    // With start 1, increment 0 and limit 10, calls return 1, 2, 4, 8, then 10 repeatedly.
    double r = current;
    current *= factor;
    current += increment;
    if (ascending)
      current = Math.min(current, limit);
    else
      current = Math.max(current, limit);
    return (long) r;
  }

  @Override
  public final void reset() {
    current = start;
  }

}
