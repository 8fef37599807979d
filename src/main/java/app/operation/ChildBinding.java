/*
 * Ties one child to its managing shutdown so that the listeners attached through the owner can be
 * detached later. The constructor registers the binding in the owner's children map and among the
 * child's callbacks. When the child runs those callbacks, run drops the map entry; unbind reverses
 * the listener attachments.
 */
package app.operation;

import app.net.ChannelHandle;
import app.net.ChannelSink;
import app.net.Stoppable;
import app.net.WriteHandler;

public final class ChildBinding implements Runnable {
  Stoppable listener;
  WriteHandler statusListener;
  final ManagedShutdown owner;
  final ManagedChild child;

  ChildBinding(ManagedShutdown owner, ManagedChild child)
  {
    this.owner = owner;
    this.child = child;
    ManagedShutdown.getChildren(owner).put(child, this);
    child.addRunnable(this);
  }
  
  final void unbind() {
    // Unbinding does nothing once the child has stopped running. The casts require the child to be
    // a ChannelHandle or ChannelSink whenever the matching field is set.
    if (this.child.isStillRunning()) {
      if (this.listener != null)
        ((ChannelHandle)this.child).clearReadHandler(this.listener); 
      if (this.statusListener != null)
        ((ChannelSink)this.child).clearWriteHandler(this.statusListener); 
      this.child.removeRunnable(this);
    } 
  }
  
  @Override
  public final void run() {
    if (ManagedShutdown.getChildren(this.owner) != null)
      ManagedShutdown.getChildren(this.owner).remove(this.child); 
  }
}
