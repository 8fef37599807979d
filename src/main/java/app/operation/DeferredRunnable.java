/*
 * When run, cancels the wrapped task on the owning component instead of executing it.
 */
package app.operation;

public final class DeferredRunnable implements Runnable {
  final SyncTSComponent owner;
  private final Runnable task;

  DeferredRunnable(SyncTSComponent owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    this.owner.cancelTask(this.task);
  }
}
