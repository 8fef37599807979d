package app.core;

import app.net.Clock;

/**
  * This is a factory for easycreation of Timer.
  */
public interface TimerFactory {

/**
  * Creates a new timer using the given clock.
  */
  public TimeoutTimer createTimer(Clock clock);
}
