package app.operation;

import app.collections.ObjectHashMap;
import app.net.ChannelHandle;
import app.net.ChannelSink;
import app.net.Stoppable;
import app.net.WriteHandler;

public abstract class ManagedShutdown extends SchedulingShutdown {
  static ObjectHashMap getChildren(ManagedShutdown paramManagedShutdown) {
    return paramManagedShutdown.children;
  }
  
  /**
   * Returns the child's binding, creating the map or binding if missing. The ChildBinding
   * constructor registers itself in children and on the child.
   */
  private ChildBinding childFor(ManagedChild paramManagedChild) {
    ChildBinding childBinding;
    if (this.children == null) {
      this.children = new ObjectHashMap(4);
    } else {
      childBinding = (ChildBinding)this.children.transform(paramManagedChild);
      if (childBinding != null)
        return childBinding; 
    } 
    childBinding = new ChildBinding(this, paramManagedChild);
    return childBinding;
  }
  
  /**
   * The handler is recorded in the binding so that onDestroy can clear it if it is still attached.
   */
  protected final void attachListener(ChannelHandle paramChannelHandle, Stoppable paramStoppable) {
    paramChannelHandle.setReadHandler(paramStoppable);
    (childFor((ManagedChild)paramChannelHandle)).listener = paramStoppable;
  }
  
  protected final void attachStatusListener(ChannelSink paramChannelSink, WriteHandler paramWriteHandler) {
    paramChannelSink.setWriteHandler(paramWriteHandler);
    (childFor((ManagedChild)paramChannelSink)).statusListener = paramWriteHandler;
  }
  
  protected final void detachListener(ChannelHandle paramChannelHandle, Stoppable paramStoppable) {
    paramChannelHandle.clearReadHandler(paramStoppable);
    (childFor((ManagedChild)paramChannelHandle)).listener = null;
  }
  
  protected final void detachStatusListener(ChannelSink paramChannelSink, WriteHandler paramWriteHandler) {
    paramChannelSink.clearWriteHandler(paramWriteHandler);
    (childFor((ManagedChild)paramChannelSink)).statusListener = null;
  }
  
  @Override
  protected void onDestroy() {
    // children is nulled before unbinding, so binding callbacks never touch the map being emptied.
    // The loop repeats until children stays null.
    while (true) {
      if (this.children != null) {
        if (this.children.size() == 1) {
          ChildBinding childBinding = (ChildBinding)this.children.firstValue();
          this.children = null;
          childBinding.unbind();
          continue;
        } 
        ChildBinding[] arrayOfChildBinding = new ChildBinding[this.children.size()];
        this.children.copyValuesTo(arrayOfChildBinding);
        this.children = null;
        for (ChildBinding childBinding : arrayOfChildBinding)
          childBinding.unbind(); 
        continue;
      } 
      break;
    } 
    // Scheduled tasks are cancelled only after all bindings are undone.
    super.onDestroy();
  }
  
  public ManagedShutdown(SyncTSComponent paramSyncTSComponent) {
    super(paramSyncTSComponent);
  }
  
  private ObjectHashMap children;
}
