package app.operation;

import app.collections.ObjectHashMap;
import app.net.Log;
import app.net.OctoThread;

/**
 * One daemon thread that checks every attached component each 10 s for a worker that is stuck
 * or busy looping (SyncTSComponent.checkWatchdog): a worker that was working at the previous
 * check and has not waited since is suspect. A component leaves the watch when it has shut down
 * (LockedHandoff).
 */
public final class Watchdog implements Runnable {
  private static final int INTERVAL_MILLIS = 10000;
  private static Watchdog instance;

  private final Object monitor = new Object();
  /**
   * Each watched component, mapped to whether its worker was working at the last check.
   */
  private final ObjectHashMap watched = new ObjectHashMap();
  private boolean running = false;

  private Watchdog() {
  }

  static Object getMonitor(Watchdog watchdog) {
    return watchdog.monitor;
  }

  static ObjectHashMap getWatched(Watchdog watchdog) {
    return watchdog.watched;
  }

  static synchronized Watchdog attach(SyncTSComponent component) {
    if (instance == null) {
      instance = new Watchdog();
    }
    Watchdog watchdog = instance;
    synchronized (watchdog.monitor) {
      watchdog.watched.put(component, Boolean.FALSE);
      if (!watchdog.running) {
        watchdog.running = true;
        Thread thread = new Thread(watchdog, "SyncTSComponent watchdog");
        thread.setDaemon(true);
        thread.start();
      }
    }
    component.tryRunNow(new LockedHandoff(watchdog, component));
    return watchdog;
  }

  /**
   * Called by the worker when it starts a slice; the slice keeps the component's idle timer.
   */
  final IdleTimer wake(SyncTSComponent component) {
    return SyncTSComponent.getCurrentSlice(component);
  }

  @Override
  public final void run() {
    while (true) {
      OctoThread.sleepMillis(INTERVAL_MILLIS);
      Object[] components;
      synchronized (this.monitor) {
        components = this.watched.toArray();
      }
      for (int i = 0; i < components.length; i++) {
        SyncTSComponent component = (SyncTSComponent) components[i];
        try {
          boolean wasWorking;
          synchronized (this.monitor) {
            wasWorking = Boolean.TRUE.equals(this.watched.transform(component));
          }
          boolean working = component.checkWatchdog(INTERVAL_MILLIS, wasWorking);
          synchronized (this.monitor) {
            if (this.watched.contains(component)) {
              this.watched.put(component, working ? Boolean.TRUE : Boolean.FALSE);
            }
          }
        } catch (RuntimeException e) {
          Log.logWithSource(e, "Watchdog shuts down " + component, 5, "syncts");
          SyncTSComponent.shutdownUnexpectedly(component);
        }
      }
    }
  }
}
