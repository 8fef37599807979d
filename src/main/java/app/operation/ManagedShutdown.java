/*
 * Tracks the read and write listeners it attaches to child channels, with one ChildBinding per
 * child in a lazily created map. The attach and detach methods set or clear the handler on the
 * channel and record it on the binding. onDestroy unbinds every recorded child before the
 * superclass cancels its scheduled tasks.
 */
package app.operation;

import app.collections.ObjectHashMap;
import app.net.ChannelHandle;
import app.net.ChannelSink;
import app.net.Stoppable;
import app.net.WriteHandler;

public abstract class ManagedShutdown extends SchedulingShutdown {
  static ObjectHashMap getChildren(ManagedShutdown shutdown) {
    return shutdown.children;
  }
  
  /**
   * Creates the map on first use with room for four entries. An existing binding for the child is
   * reused; a new binding adds itself to the map.
   */
  private ChildBinding childFor(ManagedChild child) {
    ChildBinding childBinding;
    if (this.children == null) {
      this.children = new ObjectHashMap(4);
    } else {
      childBinding = (ChildBinding)this.children.transform(child);
      if (childBinding != null)
        return childBinding; 
    } 
    childBinding = new ChildBinding(this, child);
    return childBinding;
  }
  
  protected final void attachListener(ChannelHandle handle, Stoppable listener) {
    handle.setReadHandler(listener);
    (childFor((ManagedChild)handle)).listener = listener;
  }
  
  protected final void attachStatusListener(ChannelSink sink, WriteHandler listener) {
    sink.setWriteHandler(listener);
    (childFor((ManagedChild)sink)).statusListener = listener;
  }
  
  protected final void detachListener(ChannelHandle handle, Stoppable listener) {
    handle.clearReadHandler(listener);
    (childFor((ManagedChild)handle)).listener = null;
  }
  
  protected final void detachStatusListener(ChannelSink sink, WriteHandler listener) {
    sink.clearWriteHandler(listener);
    (childFor((ManagedChild)sink)).statusListener = null;
  }
  
  @Override
  protected void onDestroy() {
    // The field is cleared before unbinding, so a binding's run finds no map to remove from. The
    // loop repeats if unbinding led childFor to create a new map.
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
    super.onDestroy();
  }
  
  public ManagedShutdown(SyncTSComponent component) {
    super(component);
  }
  
  private ObjectHashMap children;
}
