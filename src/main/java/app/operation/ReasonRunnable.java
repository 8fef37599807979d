/*
 * A shutdown action that, when run, schedules the wrapped runnable through the owner's scheduleMT
 * instead of running it.
 */
package app.operation;

public final class ReasonRunnable implements ShutdownAction {
  final SyncTSComponent owner;
  private final Runnable reasonAction;

  ReasonRunnable(SyncTSComponent owner, Runnable action) {
    this.owner = owner;
    this.reasonAction = action;
  }

  @Override
  public final void run() {
    this.owner.scheduleMT(this.reasonAction);
  }
}
