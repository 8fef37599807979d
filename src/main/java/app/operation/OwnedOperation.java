package app.operation;

import app.net.AbstractChannel;
import app.net.Sequence;

public final class OwnedOperation extends AbstractChannel {
  final ParallelAttempt owner;

  OwnedOperation(ParallelAttempt paramParallelAttempt, SyncTSComponent paramSyncTSComponent, Sequence paramSequence, Object paramObject, String paramString) {
    super(paramSyncTSComponent, paramSequence, paramObject, paramString);
    this.owner = paramParallelAttempt;
  }
  
  /**
   * Start restarts the parent attempt. Stop passes the attempt's worst status to canRetry.
   */
  @Override
  protected final void onRestart() {
    ParallelAttempt.restartOf(this.owner);
  }
  
  @Override
  protected final void onStop() {
    ParallelAttempt.completeWith(this.owner, ParallelAttempt.worstStatusOf(this.owner));
  }
}
