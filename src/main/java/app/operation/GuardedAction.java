/*
 * Runs the action right away only if the owning component's tryQueue accepts it; otherwise the
 * action is not run here.
 */
package app.operation;

public final class GuardedAction implements Runnable {
  final SyncTSComponent owner;
  private final ShutdownAction action;

  GuardedAction(SyncTSComponent owner, ShutdownAction action) {
    this.owner = owner;
    this.action = action;
  }

  @Override
  public final void run() {
    if (this.owner.tryQueue(this.action))
      this.action.run(); 
  }
}
