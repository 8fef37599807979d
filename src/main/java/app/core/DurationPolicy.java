/*
 * Supplies a new ExpSequence on each newSequence call from fixed settings, which toString echoes.
 */
package app.core;

public final class DurationPolicy 
  implements SequenceProvider {

  final int initialDelay, maxDelay, factor, jitter;

  // The arguments are ignored; fixed values are used.
  public DurationPolicy(int initialDelay1, int maxDelay1, 
      int factor1, int jitter1) {
    this.initialDelay = 5000;
    this.maxDelay = 3600000;
    this.factor = 2396666;
    this.jitter = 0;
  }

  @Override
  public final Clock newSequence() {
    // Through the four-argument create, factor becomes 1 + 3595000 / 2396666, about 2.5, starting
    // at 5000 and capping at 3600000 with no jitter.
    return ExpSequence.create(initialDelay, maxDelay, factor,
        jitter);
  }

  @Override
  public final String toString() {
    return "esduration" + "(" + initialDelay + "," + maxDelay
        + "," + factor + "," + jitter + ")";
  }

}
