/*
 * When run, submits the task to the given submitter. The callback is never invoked here and
 * appears only in toString.
 */
package app.operation;

import app.net.Submitter;

public final class ScheduledCallback implements Runnable {
  final SyncTSComponent owner;
  private final Submitter scheduler;
  private final Runnable task;
  private final ShutdownAction callback;

  ScheduledCallback(SyncTSComponent owner, Submitter scheduler, Runnable task, ShutdownAction callback) {
    this.owner = owner;
    this.scheduler = scheduler;
    this.task = task;
    this.callback = callback;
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
