/*
 * A Clock whose currentMillis comes from MonotonicClock.now.
 */
package app.net;

public final class SystemTimeSource implements Clock
  {

  SystemTimeSource()
    {
    }

  @Override
  public final long currentMillis()
    {
    return(MonotonicClock.now());
    }

  }
