package app.net;

/**
 * Time source backed by the system wall clock.
 */
public final class WallClockLoggedItem extends AbstractLoggedItem {

  @Override
  public final long getDelay() {
    // The time is read fresh on every call and nothing is cached.
    return MonotonicClock.wallClockMillis();
  }

  @Override
  public final void start() {
    // noop
  }

}
