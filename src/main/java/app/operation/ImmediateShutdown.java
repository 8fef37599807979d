/*
 * Runs shutdown callbacks held in a RunnableList and links child tasks to this shutdown in both
 * directions. A ChildStopper in this list stops the child when this object shuts down, and an
 * UnregisterRunnableChild on the child removes that stopper if the child ends first.
 * shutdownWithStatus sets the final code once, then runs and closes the list, so anything added
 * afterwards runs at once.
 */
package app.operation;

import app.net.Assert;
import app.net.Log;
public class ImmediateShutdown extends ShutdownBase implements ManagedChild {
  private final RunnableList usercallbacks = new RunnableList();
  
  public ImmediateShutdown(SyncTSComponent component) {
    super(component);
    this.usercallbacks.addOrRun(new ShutdownTrigger(this));
  }
  
  private void addChildWithLabel(TaskHost host, String label) {
    addCheckedChild(host);
    addChildInternal(host, false, label);
  }
  
  /**
   * The EssentialShutdown goes onto the host's callbacks. It is also hooked into this list only
   * when that add succeeds and alsoHook is true, and it runs at once if this list is already
   * closed.
   */
  private void addChildInternal(TaskHost host, boolean alsoHook, String label) {
    EssentialShutdown essentialShutdown = new EssentialShutdown(this, host, label, (byte) 0);
    if (host.addRunnable(essentialShutdown) && alsoHook)
      runOrAddHook(essentialShutdown); 
  }
  
  protected void addChild(ManagedChild child) {
    addChildWithLabel((TaskHost)child, "\ueecc");
  }
  
  protected void addChildNamed(ManagedChild child, String name) {
    addChildWithLabel((TaskHost)child, name);
  }
  
  protected final void addChildren(ManagedChild[] children) {
    for (int i = 0; i < children.length; i++)
      addChildNamed(children[i], "\uee11"); 
  }
  
  protected boolean submitTask(ShutdownListener listener) {
    return runOrAddHook(new ChildStopper(this, listener));
  }
  
  /**
   * Returns true without linking anything when the host is already shut down. Otherwise it returns
   * whether the stopper was queued, which is false when the stopper ran at once because this list
   * was closed.
   */
  protected boolean addCheckedChild(TaskHost host) {
    boolean bool = true;
    if (!host.isShutDown()) {
      ChildStopper childStopper = new ChildStopper(this, host);
      host.addRunnable(new UnregisterRunnableChild(this, childStopper, (byte) 0));
      bool = runOrAddHook(childStopper);
    } 
    return bool;
  }
  
  @Override
  public final boolean addRunnable(Runnable runnable) {
    return this.usercallbacks.addRunnable(runnable);
  }
  
  /**
   * Returns the previous code when the change is taken. A non-running code is logged and ignored,
   * and once this object is no longer running the current code is returned unchanged.
   */
  protected int swapStatus(int status) {
    if (!StatusCodes.isRunningCode(status)) {
      Log.logWithLevel("Not a running status " + StatusCodes.describeStatus(status), 5, "ImmShutdwn");
    } else if (isStillRunning()) {
      int i = this.statusCode;
      this.statusCode = status;
      return i;
    } 
    return this.statusCode;
  }
  
  @Override
  protected final boolean shutdownWithStatus(int code, Object reason) {
    boolean bool = true;
    if (!StatusCodes.isShutdownCode(code)) {
      Log.logWithLevel("Not a shutdown status code: " + StatusCodes.describeStatus(code) + ".", 5, "ImmShutdwn");
      // A non-shutdown code is replaced by 40025 so that the shutdown still happens.
      code = 40025;
    } 
    // Only the first shutdown takes effect; later calls return false.
    if (StatusCodes.isShutdownCode(this.statusCode)) {
      bool = false;
    } else {
      Object object = transformReason(code, reason);
      // The status is checked again because transformReason, which subclasses may override, runs
      // in between.
      if (!StatusCodes.isShutdownCode(this.statusCode)) {
        if ((object == ResultCodes.SUCCESS) != (reason == ResultCodes.SUCCESS))
          Assert.assertLogged(false, "examplevendor.syncexec2.shutdown.ImmShutdown.java(ImmShutdown.java:299)"); 
        setFinalStatus(code, object);
      } else if (this.usercallbacks.isClosed()) {
        return bool;
      } 
      // Running the list also closes it, so later additions run immediately.
      this.usercallbacks.run();
      onShutdown();
    } 
    return bool;
  }
  
  protected boolean runOrAddHook(Runnable runnable) {
    return this.usercallbacks.addOrRun(runnable);
  }
  
  protected Object transformReason(int code, Object reason) {
    return reason;
  }
  
  protected void addChildAndRun(TaskHost host) {
    addChildInternal(host, true, "\ueecc");
  }
  
  protected boolean addCheckedChildNoRun(ManagedChild child) {
    return addCheckedChild((TaskHost)child);
  }
  
  @Override
  public final boolean removeRunnable(Runnable runnable) {
    return this.usercallbacks.removeRunnable(runnable);
  }
  
  /**
   * Removes the unregister hook from the host and the stopper from this list. Removal uses new
   * instances, which must compare equal to the registered ones.
   */
  protected boolean attachChild(TaskHost host) {
    ChildStopper childStopper = new ChildStopper(this, host);
    host.removeRunnable(new UnregisterRunnableChild(this, childStopper, (byte) 0));
    return unregisterRunnable(childStopper);
  }
  
  protected final void attachAndUnregister(TaskHost host) {
    attachChild(host);
    host.removeRunnable(new EssentialShutdown(this, host, "\ueecc", (byte) 0));
  }
  
  protected final boolean unregisterRunnable(Runnable runnable) {
    return this.usercallbacks.removeRunnable(runnable);
  }
  
  protected void onShutdown() {}
  
  /**
   * Removes the EssentialShutdown from both the host and this list, matching by equality with a
   * fresh instance.
   */
  protected final void detachChild(TaskHost host) {
    EssentialShutdown essentialShutdown = new EssentialShutdown(this, host, null, (byte) 0);
    host.removeRunnable(essentialShutdown);
    unregisterRunnable(essentialShutdown);
  }
  
  @Override
  public final boolean isShutdownComplete() {
    return isShutDown();
  }
  
  protected void onDestroy() {}
}
