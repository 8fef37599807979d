package app.operation;

import app.net.Submitter;

/**
 * Running it schedules the task. The callback appears only in toString.
 */
public final class ScheduledCallback implements Runnable {
  final SyncTSComponent owner;
  private final Submitter scheduler;
  private final Runnable task;
  private final ShutdownAction callback;

  ScheduledCallback(SyncTSComponent paramSyncTSComponent, Submitter paramSubmitter, Runnable paramRunnable, ShutdownAction paramShutdownAction) {
    this.owner = paramSyncTSComponent;
    this.scheduler = paramSubmitter;
    this.task = paramRunnable;
    this.callback = paramShutdownAction;
  }

  @Override
  public final void run() {
    this.scheduler.submit(this.task);
  }
  
  @Override
  public final String toString() {
    return "MTscheduled " + this.scheduler + " with callback " + this.callback;
  }
}
