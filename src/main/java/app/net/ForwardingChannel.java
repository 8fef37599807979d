/*
 * Namespaced context that forwards runnable registration, completion and shutdown queries to its
 * scheduler session, and whose onBegin immediately ends that session with Outcome.stopCalled. The
 * public constructor opens a new session, while the protected one builds a counter setter from the
 * parent's scheduler.
 */
package app.net;

import app.operation.ManagedChild;
import app.operation.Outcome;

public class ForwardingChannel extends NamespacedContext
  implements ManagedChild
{
  public ForwardingChannel(QualifiedName prefixed, ChannelSession scheduler)
  {
    super(prefixed, scheduler.openSession());
  }

  protected ForwardingChannel(NamespacedContext parent) {
    super(parent.prefixed, parent.scheduler.owner.newCounterSetter(parent.scheduler.items));
  }

  public final boolean addRunnable(Runnable r)
  {
    return this.scheduler.addRunnable(r);
  }

  public final void onEnd(Outcome status)
  {
    this.scheduler.onEnd(status);
  }

  public final boolean removeRunnable(Runnable r)
  {
    return this.scheduler.removeRunnable(r);
  }

  public final boolean isShutdownComplete()
  {
    return this.scheduler.isShutdownComplete();
  }

  public final void onBegin()
  {
    onEnd(Outcome.stopCalled);
  }
}
