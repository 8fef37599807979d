package app.operation;

import app.collections.ElementIterator;
import app.collections.ObjectSet;

public class SchedulingShutdown extends ImmediateShutdown implements Completable {
  private ObjectSet queue;
  
  private Runnable pendingTimeout;
  
  public SchedulingShutdown(SyncTSComponent paramSyncTSComponent) {
    super(paramSyncTSComponent);
    // 10003 marks "not started"; start() and isStarted() test for it.
    this.statusCode = 10003;
  }
  
  static Outcome schedulerOf(SchedulingShutdown paramSchedulingShutdown) {
    return paramSchedulingShutdown.getOrCreateStopReason();
  }
  
  protected void onStart() {}
  
  /**
   * Schedules only while isShutDown() is false. Each task is recorded in queue so that onDestroy can
   * cancel it.
   */
  protected final void scheduleAt(long paramLong, int paramInt, Runnable paramRunnable) {
    if (!isShutDown()) {
      if (this.queue == null)
        this.queue = new ObjectSet(4); 
      this.queue.add(paramRunnable);
      this.context.scheduleAfterTicks(paramLong, paramInt, paramRunnable);
    } 
  }
  
  protected final void scheduleDelayed(long paramLong, Runnable paramRunnable) {
    if (!isShutDown()) {
      if (this.queue == null)
        this.queue = new ObjectSet(4); 
      this.queue.add(paramRunnable);
      this.context.scheduleDelayed(paramLong, paramRunnable);
    } 
  }
  
  protected final void chain(Completable paramCompletable, Runnable paramRunnable) {
    chainAfter(paramCompletable, paramRunnable, defaultTask((ShutdownReason)paramCompletable));
  }
  
  /**
   * Requests shutdown and adds the child with its hook here. The ConditionalRunner is attached
   * before start, so it is registered before the child can finish.
   */
  protected final void chainAfter(Completable paramCompletable, Runnable paramRunnable1, Runnable paramRunnable2) {
    this.context.ensureThread();
    addChildAndRun((TaskHost)paramCompletable);
    paramCompletable.addRunnable(new ConditionalRunner(this, paramCompletable, paramRunnable1, paramRunnable2));
    paramCompletable.start();
  }
  
  protected final void chainNamed(Completable paramCompletable, Runnable paramRunnable, String paramString) {
    chainAfter(paramCompletable, paramRunnable, taskNamed(paramCompletable, paramString));
  }
  
  /**
   * One timeout task is created and reused. It is not added to queue, so cancelTimeout and
   * onDestroy cancel it separately.
   */
  public final void scheduleTimeout(int paramInt) {
    if (!isShutDown()) {
      if (this.pendingTimeout == null)
        this.pendingTimeout = resultTask(ResultCodes.GATEWAY_TIMEOUT); 
      this.context.scheduleDelayed(paramInt, this.pendingTimeout);
    } 
  }
  
  protected final void postNow(Runnable paramRunnable) {
    this.context.scheduleDirect(paramRunnable);
  }
  
  protected final void removeAndCancel(Runnable paramRunnable) {
    // Drops the task from queue so that onDestroy does not cancel it a second time.
    if (this.queue != null)
      this.queue.remove(paramRunnable); 
    this.context.cancelTask(paramRunnable);
  }
  
  @Override
  public final void start() {
    // Only the first call has effect. After it the status is no longer 10003.
    if (this.statusCode == 10003) {
      swapStatus(10000);
      onStart();
    } 
  }
  
  @Override
  protected void onDestroy() {
    // Cancels every task still recorded in queue, then the pending timeout.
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
