package app.operation;

import app.net.Scheduler;

/**
 * Running it schedules the task. The callback appears only in toString.
 */
public final class ScheduledCallback implements Runnable {
  final SyncTSComponent owner;
  private final Scheduler scheduler;
  private final Runnable task;
  private final ShutdownAction callback;

  ScheduledCallback(SyncTSComponent paramSyncTSComponent, Scheduler paramScheduler, Runnable paramRunnable, ShutdownAction paramShutdownAction) {
    this.owner = paramSyncTSComponent;
    this.scheduler = paramScheduler;
    this.task = paramRunnable;
    this.callback = paramShutdownAction;
  }

  @Override
  public final void run() {
    this.scheduler.schedule(this.task);
  }
  
  @Override
  public final String toString() {
    return "MTscheduled " + this.scheduler + " with callback " + this.callback;
  }
}
