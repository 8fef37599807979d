package app.core;

import app.net.TimedWaiter;

public final class NameHolder extends TimedWaiter {

  private String name = null;

  /**
   * @return The simple instance name.
   */
  public final synchronized String getName() {
    return name;
  }

}
