package app.operation;

import app.net.AbstractChannel;
import app.net.Pair;

public final class OwnedOperation extends AbstractChannel {
  final ParallelAttempt owner;

  OwnedOperation(ParallelAttempt paramParallelAttempt, SyncTSComponent paramSyncTSComponent, Pair paramPair, Object paramObject, String paramString) {
    super(paramSyncTSComponent, paramPair, paramObject, paramString);
    this.owner = paramParallelAttempt;
  }
  
  /**
   * Start restarts the parent attempt. Stop passes the attempt's worst status to canRetry.
   */
  @Override
  protected final void onStart2() {
    ParallelAttempt.runRestart(this.owner);
  }
  
  @Override
  protected final void onStop() {
    ParallelAttempt.canRetry(this.owner, ParallelAttempt.getWorstStatus(this.owner));
  }
}
