package app.operation;

import app.net.Assert;
import app.net.Log;
/**
 * Callbacks run once, on the first shutdown. Callbacks added after that run immediately, because
 * usercallbacks is then closed.
 */
public class ImmediateShutdown extends ShutdownBase implements ManagedChild {
  private final RunnableList usercallbacks = new RunnableList();
  
  public ImmediateShutdown(SyncTSComponent paramSyncTSComponent) {
    super(paramSyncTSComponent);
    // The trigger is stored in usercallbacks at construction, so it runs when those callbacks run.
    this.usercallbacks.addOrRun(new ShutdownTrigger(this));
  }
  
  private void addChildWithLabel(TaskHost paramTaskHost, String paramString) {
    addCheckedChild(paramTaskHost);
    addChildInternal(paramTaskHost, false, paramString);
  }
  
  /**
   * The EssentialShutdown is always offered to the child. It is hooked here as well only when the
   * child accepted it and the flag is true.
   */
  private void addChildInternal(TaskHost paramTaskHost, boolean paramBoolean, String paramString) {
    EssentialShutdown localEssentialShutdown = new EssentialShutdown(this, paramTaskHost, paramString, (byte) 0);
    if (paramTaskHost.addRunnable(localEssentialShutdown) && paramBoolean)
      runOrAddHook(localEssentialShutdown); 
  }
  
  protected void addChild(ManagedChild paramManagedChild) {
    addChildWithLabel((TaskHost)paramManagedChild, "\ueecc");
  }
  
  protected void addChildNamed(ManagedChild paramManagedChild, String paramString) {
    addChildWithLabel((TaskHost)paramManagedChild, paramString);
  }
  
  protected final void addChildren(ManagedChild[] paramArrayOfManagedChild) {
    for (int i = 0; i < paramArrayOfManagedChild.length; i++)
      addChildNamed(paramArrayOfManagedChild[i], "\uee11"); 
  }
  
  protected boolean submitTask(ShutdownListener paramShutdownListener) {
    return runOrAddHook(new ChildStopper(this, paramShutdownListener));
  }
  
  /**
   * Returns true for an active child. Otherwise a ChildStopper is hooked here, and the child gets
   * a runnable that drops that stopper from this list.
   */
  protected boolean addCheckedChild(TaskHost paramTaskHost) {
    boolean bool = true;
    if (!paramTaskHost.isShutDown()) {
      ChildStopper childStopper = new ChildStopper(this, paramTaskHost);
      paramTaskHost.addRunnable(new UnregisterRunnableChild(this, childStopper, (byte) 0));
      bool = runOrAddHook(childStopper);
    } 
    return bool;
  }
  
  @Override
  public final boolean addRunnable(Runnable paramRunnable) {
    return this.usercallbacks.addRunnable(paramRunnable);
  }
  
  /**
   * Accepts only running codes, and only while this object is in a running state. Returns the
   * previous code, or the unchanged current code if rejected.
   */
  protected int swapStatus(int paramInt) {
    if (!StatusCodes.isRunningCode(paramInt)) {
      Log.logWithLevel("Not a running status " + StatusCodes.describeStatus(paramInt), 5, "ImmShutdwn");
    } else if (isStillRunning()) {
      int i = this.statusCode;
      this.statusCode = paramInt;
      return i;
    } 
    return this.statusCode;
  }
  
  @Override
  protected final boolean shutdownWithStatus(int paramInt, Object paramObject) {
    boolean bool = true;
    if (!StatusCodes.isShutdownCode(paramInt)) {
      Log.logWithLevel("Not a shutdown status code: " + StatusCodes.describeStatus(paramInt) + ".", 5, "ImmShutdwn");
      // Any code that is not a shutdown code is logged and replaced with 40025.
      paramInt = 40025;
    } 
    // A second shutdown returns false and does not rerun the callbacks.
    if (StatusCodes.isShutdownCode(this.statusCode)) {
      bool = false;
    } else {
      // transformReason may shut this object down itself. That status is then kept, and the
      // callbacks run only if the list is still open.
      Object object = transformReason(paramInt, paramObject);
      if (!StatusCodes.isShutdownCode(this.statusCode)) {
        if ((object == ResultCodes.SUCCESS) != (paramObject == ResultCodes.SUCCESS))
          Assert.assertLogged(false, "examplevendor.syncexec2.shutdown.ImmShutdown.java(ImmShutdown.java:299)"); 
        setFinalStatus(paramInt, object);
      } else if (this.usercallbacks.isClosed()) {
        return bool;
      } 
      // Callbacks run before onShutdown.
      this.usercallbacks.run();
      onShutdown();
    } 
    return bool;
  }
  
  protected boolean runOrAddHook(Runnable paramRunnable) {
    return this.usercallbacks.addOrRun(paramRunnable);
  }
  
  protected Object transformReason(int paramInt, Object paramObject) {
    return paramObject;
  }
  
  protected void addChildAndRun(TaskHost paramTaskHost) {
    addChildInternal(paramTaskHost, true, "\ueecc");
  }
  
  protected boolean addCheckedChildNoRun(ManagedChild paramManagedChild) {
    return addCheckedChild((TaskHost)paramManagedChild);
  }
  
  @Override
  public final boolean removeRunnable(Runnable paramRunnable) {
    return this.usercallbacks.removeRunnable(paramRunnable);
  }
  
  /**
   * Removal uses new instances, so it succeeds only if they compare equal to the ones
   * addCheckedChild added.
   */
  protected boolean attachChild(TaskHost paramTaskHost) {
    ChildStopper childStopper = new ChildStopper(this, paramTaskHost);
    paramTaskHost.removeRunnable(new UnregisterRunnableChild(this, childStopper, (byte) 0));
    return unregisterRunnable(childStopper);
  }
  
  protected final void attachAndUnregister(TaskHost paramTaskHost) {
    attachChild(paramTaskHost);
    paramTaskHost.removeRunnable(new EssentialShutdown(this, paramTaskHost, "\ueecc", (byte) 0));
  }
  
  protected final boolean unregisterRunnable(Runnable paramRunnable) {
    return this.usercallbacks.removeRunnable(paramRunnable);
  }
  
  protected void onShutdown() {}
  
  protected final void detachChild(TaskHost paramTaskHost) {
    // The label is null here. Removal therefore depends on EssentialShutdown equality ignoring the
    // label.
    EssentialShutdown essentialShutdown = new EssentialShutdown(this, paramTaskHost, null, (byte) 0);
    paramTaskHost.removeRunnable(essentialShutdown);
    unregisterRunnable(essentialShutdown);
  }
  
  @Override
  public final boolean isShutdownComplete() {
    return isShutDown();
  }
  
  protected void onDestroy() {}
}
