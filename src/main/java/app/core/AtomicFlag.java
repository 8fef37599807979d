/*
 * Holds one boolean under the instance lock; getAndSetFlag stores a new value and returns the old
 * one atomically.
 */
package app.core;

import app.net.TimedWaiter;

public final class AtomicFlag extends TimedWaiter {

  private boolean flag;

  public AtomicFlag(boolean b) {
    flag = b;
  }

  public final synchronized boolean getFlag() {
    return flag;
  }

  public final synchronized boolean getAndSetFlag(
      boolean b) {
    boolean old = flag;
    flag = b;
    return old;
  }
}
