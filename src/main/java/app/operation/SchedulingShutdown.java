/*
 * Adds start-once handling, delayed tasks and child chaining to ImmediateShutdown. It starts at
 * 10003, which isStarted treats as not started; start moves the status to 10000 and calls onStart.
 * Scheduled tasks are remembered so that onDestroy can cancel them. Chaining links a child,
 * attaches a runner for its completion, then starts the child.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.ObjectSet;

public class SchedulingShutdown extends ImmediateShutdown implements Completable {
  private ObjectSet queue;
  
  private Runnable pendingTimeout;
  
  public SchedulingShutdown(SyncTSComponent component) {
    super(component);
    this.statusCode = 10003;
  }
  
  static Outcome schedulerOf(SchedulingShutdown shutdown) {
    return shutdown.getOrCreateStopReason();
  }
  
  protected void onStart() {}
  
  /**
   * Schedules only while isShutDown() is false. Each task is recorded in queue so that onDestroy can
   * cancel it.
   */
  protected final void scheduleAt(long time, int ticks, Runnable task) {
    if (!isShutDown()) {
      if (this.queue == null)
        this.queue = new ObjectSet(4); 
      this.queue.add(task);
      this.context.scheduleAfterTicks(time, ticks, task);
    } 
  }
  
  protected final void scheduleDelayed(long delay, Runnable task) {
    if (!isShutDown()) {
      if (this.queue == null)
        this.queue = new ObjectSet(4); 
      this.queue.add(task);
      this.context.scheduleDelayed(delay, task);
    } 
  }
  
  /**
   * The failure path is defaultTask for the child, so the child must also be a ShutdownReason.
   */
  protected final void chain(Completable child, Runnable onSuccess) {
    chainAfter(child, onSuccess, defaultTask((ShutdownReason)child));
  }
  
  protected final void chainAfter(Completable child, Runnable onSuccess, Runnable onFailure) {
    this.context.ensureThread();
    addChildAndRun((TaskHost)child);
    // The runner is attached before start, so a child that completes during start still triggers
    // it.
    child.addRunnable(new ConditionalRunner(this, child, onSuccess, onFailure));
    child.start();
  }
  
  protected final void chainNamed(Completable child, Runnable onSuccess, String label) {
    chainAfter(child, onSuccess, taskNamed(child, label));
  }
  
  /**
   * A single timeout runnable, created on first use, is reused for every call. It is kept outside
   * queue and is cancelled through pendingTimeout instead.
   */
  public final void scheduleTimeout(int delay) {
    if (!isShutDown()) {
      if (this.pendingTimeout == null)
        this.pendingTimeout = resultTask(ResultCodes.GATEWAY_TIMEOUT); 
      this.context.scheduleDelayed(delay, this.pendingTimeout);
    } 
  }
  
  protected final void postNow(Runnable task) {
    this.context.scheduleDirect(task);
  }
  
  protected final void removeAndCancel(Runnable task) {
    if (this.queue != null)
      this.queue.remove(task); 
    this.context.cancelTask(task);
  }
  
  @Override
  public final void start() {
    // onStart runs only while the status is 10003. swapStatus(10000) replaces it only if both
    // codes count as running.
    if (this.statusCode == 10003) {
      swapStatus(10000);
      onStart();
    } 
  }
  
  @Override
  protected void onDestroy() {
    // Cancels every remembered task, then the pending timeout.
    if (this.queue != null) {
      ElementIterator elementIterator = this.queue.removableIterator();
      while (elementIterator.hasNext())
        this.context.cancelTask((Runnable)elementIterator.next()); 
    } 
    if (this.pendingTimeout != null)
      this.context.cancelTask(this.pendingTimeout); 
  }
  
  public final void cancelTimeout() {
    if (this.pendingTimeout != null)
      removeAndCancel(this.pendingTimeout); 
  }
  
  public final boolean isStarted() {
    return (this.statusCode != 10003);
  }
}
