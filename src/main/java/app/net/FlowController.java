/*
 * Turns acknowledged byte totals into deltas, feeds them to a RateSampler and pushes the sampled
 * rate to a CounterValue. The constructor adds flushTask to the TaskQueue, and onEnd removes it
 * after passing the outcome on, so the two bracket the controller's life.
 */
package app.net;

import app.core.RateSampler;
import app.operation.DefaultTask;
import app.operation.Outcome;

/**
   Feeds acknowledged byte counts into a RateSampler and reports the
   sampled rate to a CounterValue. Deltas are multiplied by eight when
   scaling is enabled.
 */
public final class FlowController extends DefaultTask implements FlowListener {
  private long pending = 0L;
  private final Runnable flushTask = new DeferredNotifier(this);
  private RateSampler window;
  private CounterValue channel;
  private boolean scaled;
  private TaskQueue connection;

  FlowController(TaskQueue socket, CounterValue queue, boolean factor, Clock scheduler) {
    this.window = new RateSampler(scheduler, 32, 10000, 10);
    this.channel = queue;
    this.scaled = factor;
    this.connection = socket;
    socket.addTask(this.flushTask);
  }

  static CounterValue getChannel(FlowController flowController) {
    return flowController.channel;
  }

  static RateSampler getWindow(FlowController flowController) {
    return flowController.window;
  }

  public final void onBytesAcked(long total) {
    // The delta is taken against pending, and consumeWindow adds it back, so pending ends up at
    // the last total: totals 100 then 250 give deltas 100 and 150.
    consumeWindow(total - this.pending);
  }

  public final void onEnd(Outcome reason) {
    this.channel.onEnd(reason);
    this.connection.removeTask(this.flushTask);
  }

  public final void consumeWindow(long delta) {
    this.pending += delta;
    // A negative delta still moves pending but resets the sampler instead of recording.
    if (delta < 0) {
      this.window.reset();
    } else {
      // The rate is reported before and after recording; with scaling on, a delta of 150 is
      // recorded as 1200.
      this.channel.onBytesAcked(this.window.getRate());
      RateSampler sampler = this.window;
      long total = this.scaled ? delta << 3 : delta;
      sampler.recordNow(total);
      this.channel.onBytesAcked(this.window.getRate());
    }
  }
}
