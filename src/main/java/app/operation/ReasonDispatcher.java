/*
 * Delivers an outcome to the owner's worker handler. If that handler is gone, it logs and passes
 * the outcome straight to the owner's reason handling, which requires the outcome to be a
 * CodedReason.
 */
package app.operation;

import app.net.Log;
public final class ReasonDispatcher implements Runnable {
  final SyncTSComponent owner;
  private final Outcome reason;

  ReasonDispatcher(SyncTSComponent owner, Outcome reason) {
    this.owner = owner;
    this.reason = reason;
  }

  @Override
  public final void run() {
    if (this.owner.workerHandler == null) {
      Log.logWithLevel("Main disapeared from " + this.owner, 5, "syncts");
      SyncTSComponent.callHandleReason(this.owner, (CodedReason)this.reason);
    } else {
      this.owner.workerHandler.onEnd(this.reason.wrapValue(this.owner));
    } 
  }
}
