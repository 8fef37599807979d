package app.net;

import java.util.ArrayList;

/**
 * Keeps the number of TCP connects in progress (half-open connections) small. Connects wait
 * until fewer than MAX_RUNNING are running; when the limit is reached, the oldest running connect
 * is moved aside and given a deadline of two seconds after its start.
 */
public final class TcpConnectorLimiter {
  private static final int MAX_RUNNING = 8;

  private final TimedWaiter lock = TimedWaiter.forObject(this);
  private final ArrayList running = new ArrayList();
  private final ArrayList waiting = new ArrayList();
  private final ArrayList delayed = new ArrayList();

  /**
   * Runs connect for the socket when a slot is free. The entry leaves the limiter when the socket
   * completes.
   */
  public final void schedule(Exchange socket, Runnable connect) {
    ReconnectScheduler entry = new ReconnectScheduler(this, socket, connect);
    synchronized (lock) {
      waiting.add(entry);
    }
    drain(this);
  }

  /** Starts waiting connects while slots are free. */
  static void drain(TcpConnectorLimiter limiter) {
    while (true) {
      ReconnectScheduler next;
      ReconnectScheduler displaced = null;
      synchronized (limiter.lock) {
        if (limiter.waiting.isEmpty()) {
          return;
        }
        if (limiter.running.size() >= MAX_RUNNING) {
          displaced = (ReconnectScheduler) limiter.running.remove(0);
          limiter.delayed.add(displaced);
        }
        next = (ReconnectScheduler) limiter.waiting.remove(0);
        limiter.running.add(next);
      }
      if (displaced != null) {
        displaced.open();
      }
      next.close();
    }
  }

  static TimedWaiter getLock(TcpConnectorLimiter limiter) {
    return limiter.lock;
  }

  static ArrayList getRunning(TcpConnectorLimiter limiter) {
    return limiter.running;
  }

  static ArrayList getWaiting(TcpConnectorLimiter limiter) {
    return limiter.waiting;
  }

  static ArrayList getDelayed(TcpConnectorLimiter limiter) {
    return limiter.delayed;
  }
}
