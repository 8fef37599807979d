/*
 * A shutdown fixed at the status and reason given to its constructor; work handed to it runs
 * immediately instead of being queued. create builds one with code 40001, the code isFinal tests
 * for, and a SUCCESS reason.
 */
package app.operation;

public class NoopShutdown extends ShutdownStatus implements StatusTask {
  public static Completable create(SyncTSComponent component) {
    return createWith(component, 40001, ResultCodes.SUCCESS);
  }
  
  public static Completable createWith(SyncTSComponent component, int status, Object reason) {
    return new ContextShutdown(component, status, reason);
  }
  
  @Override
  public final boolean tryRunNow(ShutdownAction action) {
    action.run();
    return false;
  }
  
  /**
   * Runs the callback at once and returns false, since nothing is ever stored that could be
   * removed later.
   */
  public final boolean addRunnable(Runnable runnable) {
    runnable.run();
    return false;
  }
  
  @Override
  public final void onEnd(Outcome outcome) {}
  
  @Override
  public final boolean tryQueue(ShutdownAction action) {
    return false;
  }
  
  public final boolean removeRunnable(Runnable runnable) {
    return false;
  }
  
  @Override
  public final boolean isShutdownComplete() {
    return isShutDown();
  }
  
  public NoopShutdown(int status, Object reason) {
    this.status = status;
    this.reasonObject = reason;
  }
}
