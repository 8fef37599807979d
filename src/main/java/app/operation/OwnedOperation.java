/*
 * A channel owned by a ParallelAttempt. A restart restarts the attempt, and a stop completes the
 * attempt with the status worstStatusOf reports.
 */
package app.operation;

import app.net.AbstractChannel;
import app.net.Sequence;

public final class OwnedOperation extends AbstractChannel {
  final ParallelAttempt owner;

  OwnedOperation(ParallelAttempt owner, SyncTSComponent component, Sequence mode, Object key, String name) {
    super(component, mode, key, name);
    this.owner = owner;
  }
  
  @Override
  protected final void onRestart() {
    ParallelAttempt.restartOf(this.owner);
  }
  
  @Override
  protected final void onStop() {
    ParallelAttempt.completeWith(this.owner, ParallelAttempt.worstStatusOf(this.owner));
  }
}
