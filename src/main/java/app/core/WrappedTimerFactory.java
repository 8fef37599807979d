package app.core;

import app.net.Clock;

/**
  * This TimerFactory creates WaitingTimer instances.
  */
public final class WrappedTimerFactory implements TimerFactory {
  final SequenceProvider source;
  private final String label;
  final long delay;
  private final boolean flag;

/**
  * Creates a WrappedTimerFactory with use of a SequenceProvider.
  * The delay, flag and label arguments are not used; the delay is always 1.
  */
  public WrappedTimerFactory(final SequenceProvider source, final long delay, final boolean flag, final String label) {
    // The arguments are ignored: every timer gets limit 1 and resetOnStop true.
    this.flag = true;
    this.label = null;
    this.source = source;
    this.delay = 1L;
  }

  @Override
  public final TimeoutTimer createTimer(final Clock clock) {
    // Each timer gets a fresh sequence from source.
    return new WaitingTimer(this, clock, source.newSequence(), this.delay, this.flag);
  }
  
  @Override
  public final String toString() {return this.label != null ? this.label : super.toString();}

}
