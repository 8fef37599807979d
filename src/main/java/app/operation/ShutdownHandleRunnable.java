/*
 * When run, posts the wrapped task through the owner's scheduleDirect instead of running it.
 */
package app.operation;

public final class ShutdownHandleRunnable implements Runnable {
  final SyncTSComponent owner;
  private final Runnable handle;

  ShutdownHandleRunnable(SyncTSComponent owner, Runnable task) {
    this.owner = owner;
    this.handle = task;
  }

  @Override
  public final void run() {
    this.owner.scheduleDirect(this.handle);
  }
}
