package app.net;

import app.operation.TaskHost;
import app.operation.SyncTSComponent;

/**
 * Task that runs on the component while its target is alive, performing its middle step under
 * the lock.
 */
public abstract class LockedStepTask implements Runnable {

  final SyncTSComponent owner;

  final TaskHost socket;

  final TimedWaiter lock;

  boolean scheduled;

  boolean cancelled;

  LockedStepTask(TaskHost target, TimedWaiter waiter) {
    owner = target.getContext();
    socket = target;
    lock = waiter;
  }

  final void schedule() {
    // Posts at most once until run clears the flag. A failed trySchedule leaves the flag false, so
    // a later call tries again.
    if (!scheduled) {
      scheduled = owner.scheduleMT(this);
    }
  }

  abstract void prepare();

  abstract void onLocked();

  abstract void complete();

  @Override
  public final void run() {
    // Runs nothing after the target shuts down or the task is cancelled.
    if (!socket.isShutDown()) {
      if (cancelled) {
        return;
      }

      prepare();

      synchronized (lock) {
        // Cleared under the lock, so a schedule call from here on posts a new run.
        scheduled = false;
        onLocked();
      }

      // Runs outside the lock, after onLocked.
      complete();
    }
  }
}
