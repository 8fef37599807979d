package app.operation;

import app.net.FlowListener;
import app.net.ForwardingChannel;

/**
 * Counts the time the worker of a component spends idle and the tasks other threads post to it,
 * in the "idletime" and "mtposts" counters of its stats.
 */
public final class IdleTimeTracker implements IdleTimer {
  final SyncTSComponent owner;
  private final FlowListener idleCounter;
  private final FlowListener postCounter;
  private long idleSince = -1L;
  private long idleTotal = 0L;
  private long posts = 0L;

  IdleTimeTracker(SyncTSComponent owner, ForwardingChannel stats) {
    this.owner = owner;
    this.idleCounter = stats.schedule("idletime", 20L);
    this.postCounter = stats.schedule("mtposts", 20L);
  }

  @Override
  public final void markIdle(long millis) {
    this.idleSince = this.owner.getCurrentTicks();
  }

  @Override
  public final void markWake() {
    if (this.idleSince >= 0L) {
      this.idleTotal += this.owner.getCurrentTicks() - this.idleSince;
      this.idleSince = -1L;
      this.idleCounter.onBytesAcked(this.idleTotal);
    }
  }

  @Override
  public final void markWaiting() {
    this.posts++;
    this.postCounter.onBytesAcked(this.posts);
  }
}
