package app.core;

import app.net.Clock;

/**
  * A TimeoutTimer built on a Stopwatch that can be paused, resumed and stopped.
  */
public final class WaitingTimer implements TimeoutTimer {
  private final long limit;
  private final app.core.Clock timer;
  private long accumulated;
  private boolean resetOnStop;

  private int state; // 0 paused, 1 running, 2 stopped
  private final Clock clock;
  private TimerFactory timerFactory;

/**
  * Creates a stopped timer and resets the stopwatch. The stored time starts
  * at Long.MIN_VALUE.
  */
  public WaitingTimer(final TimerFactory timerFactory, final Clock clock, final app.core.Clock timer, final long limit, final boolean resetOnStop) {
    this.clock = clock;
    this.timerFactory = timerFactory;
    this.timer = timer;
    this.limit = limit;
    this.resetOnStop = resetOnStop;

    timer.reset();
    this.state = 2;
    // Long.MIN_VALUE means no time is stored.
    this.accumulated = Long.MIN_VALUE;
  }

/**
  * @return True if the timer is running and has run for at least the limit. The stopwatch is then reset.
  */
  private boolean checkExpired() {
    final boolean result;
    // Expiry is measured from the last resume, not from the stopwatch.
    if (this.state == 1 && (this.clock.currentMillis() - this.resumedAt) >= this.limit) {
      result = true;
      this.accumulated = Long.MIN_VALUE;
      this.timer.reset();
      this.timer.getElapsed();
    }
    else {
      result = false;
    }
    return result;
  }

/**
  * @return One of 0 (paused), 1 (running), 2 (stopped).
  */
  @Override
  public final int getState() {return this.state;}

/**
  * Pause the timer.
  */
  @Override
  public final void pause() {
    checkExpired();
    // Without resetOnStop the time is stored on pause; with it, on stop.
    if (this.resetOnStop == false) this.accumulated = this.clock.currentMillis();
    this.state = 0;
  }

  private long resumedAt;

/**
  * Resume the timer if it is paused.
  */
  @Override
  public final void resume() {
    // Only a paused timer resumes. A new timer starts stopped, so it needs pause before resume.
    if (this.state == 0) {
      this.resumedAt = this.clock.currentMillis();
      this.state = 1;
    }
  }

/**
  * Stop the timer.
  */
  @Override
  public final void stop() {
    if (this.state != 2) {
      // Reads the stopwatch here only if checkExpired did not already reset it.
      if (checkExpired() == false) this.timer.getElapsed();
      if (this.resetOnStop) this.accumulated = this.clock.currentMillis();
      this.state = 2;
    }
  }

/**
  * Long.MAX_VALUE unless the timer is stopped.
  */
  @Override
  public final long remainingTime() {
    // Only a stopped timer gives a finite value, and never below 0.
    return this.state != 2 ? Long.MAX_VALUE : Math.max(0L, this.accumulated + this.timer.getStartTime());
  }

/**
  * Display for diagnostics
  */
  @Override
  public final String toString() {
    // A timer without limit shows as its stopwatch alone.
    return this.limit == Long.MAX_VALUE ? this.timer.toString() : "wr(" + this.limit + "," + this.timer.toString() + ")";
  }
}
