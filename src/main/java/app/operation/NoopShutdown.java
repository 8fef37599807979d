package app.operation;

/**
 * Fixed status. Callbacks and actions run immediately rather than being stored, removals always
 * fail, and these methods return false.
 */
public class NoopShutdown extends ShutdownStatus implements StatusTask {
  public static Completable create(SyncTSComponent paramSyncTSComponent) {
    // Status 40001 with SUCCESS, which isFinal() reports as final.
    return createWith(paramSyncTSComponent, 40001, ResultCodes.SUCCESS);
  }
  
  public static Completable createWith(SyncTSComponent paramSyncTSComponent, int paramInt, Object paramObject) {
    return new ContextShutdown(paramSyncTSComponent, paramInt, paramObject);
  }
  
  @Override
  public final boolean tryRunNow(ShutdownAction paramShutdownAction) {
    paramShutdownAction.run();
    return false;
  }
  
  public final boolean addRunnable(Runnable paramRunnable) {
    paramRunnable.run();
    return false;
  }
  
  @Override
  public final void onEnd(Outcome paramOutcome) {}
  
  @Override
  public final boolean tryQueue(ShutdownAction paramShutdownAction) {
    return false;
  }
  
  public final boolean removeRunnable(Runnable paramRunnable) {
    return false;
  }
  
  @Override
  public final boolean isShutdownComplete() {
    return isShutDown();
  }
  
  public NoopShutdown(int paramInt, Object paramObject) {
    this.status = paramInt;
    this.reasonObject = paramObject;
  }
}
