/*
 * Int counter whose get, getAndSet and increment methods synchronize on the instance; increment
 * and incrementAndGet are equivalent, both returning the new value, while getAndSet returns the
 * previous one.
 */
package app.core;

import app.net.TimedWaiter;

public final class CounterInt extends TimedWaiter {

  private int value = 0;

  public CounterInt() {
  }

  public CounterInt(int i) {
    value = i;
  }

  public final synchronized int get() {
    return value;
  }

  public final synchronized int getAndSet(int i) {
    int r = value;
    value = i;
    return r;
  }

  public final synchronized int incrementAndGet() {
    value++;
    return value;
  }

  public final synchronized int increment() {
    value++;
    return value;
  }

  @Override
  public final String toString() {
    return String.valueOf(value);
  }
}
