/*
 * Long counter guarded by synchronized blocks on the instance: incrementAndGet and increment both
 * return the new value, getAndSet swaps in a value and returns the old one, and toString prints
 * the current value.
 */
package app.core;

import app.net.TimedWaiter;

public final class CounterLong extends TimedWaiter {

  private long value;

  public CounterLong() {
    value = 0;
  }

  public CounterLong(long l) {
    value = l;
  }

  public final long get() {
    synchronized (this) {
      return value;
    }
  }

  public final long incrementAndGet() {
    synchronized (this) {
      value++;
      return value;
    }
  }

  public final long getAndSet(long l) {
    long old;
    synchronized (this) {
      old = value;
      value = l;
    }
    return old;

  }

  public final long increment() {
    synchronized (this) {
      return ++value;
    }
  }

  @Override
  public final String toString() {
    return String.valueOf(value);
  }
}
