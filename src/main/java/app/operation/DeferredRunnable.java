package app.operation;

/**
 * When run, cancels the wrapped task on the owning component.
 */
public final class DeferredRunnable implements Runnable {
  final SyncTSComponent owner;
  private final Runnable task;

  DeferredRunnable(SyncTSComponent paramSyncTSComponent, Runnable paramRunnable) {
    this.owner = paramSyncTSComponent;
    this.task = paramRunnable;
  }

  @Override
  public final void run() {
    this.owner.cancelTask(this.task);
  }
}
