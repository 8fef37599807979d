package app.core;

/**
  * A timer that can be paused, resumed and stopped.
  */
public interface TimeoutTimer {

/**
  * Access the timer state.
  */
  public int getState();

/**
  * Pause the timer.
  */
  public void pause();

/**
  * Resume the timer.
  */
  public void resume();

/**
  * Stop the timer.
  */
  public void stop();

/**
  * Returns when the timer is expected to fire, or Long.MAX_VALUE if
  * it is not expected to fire.
  */
  public long remainingTime();

}
