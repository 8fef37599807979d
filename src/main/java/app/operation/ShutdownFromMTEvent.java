/*
 * Task host that passes a component's shutdown work to a StatusTask delegate, first wrapping each
 * runnable as a cancellable action of the owning component. The static factory builds a follower
 * event and posts a HandlerSubmitter onto the target component's thread through scheduleMT. It
 * then returns a host whose delegate is that follower, so filtering, target lookup and completion
 * checks all read it.
 */
package app.operation;

import app.core.EqualityClosure;
import app.net.Assert;
import app.net.Callback;

public final class ShutdownFromMTEvent extends TargetStatusDelegate implements EventFilter, TaskHost {
   private SyncTSComponent component;
   private StatusTask delegate;

   public ShutdownFromMTEvent(SyncTSComponent component, StatusTask delegate) {
      // Null arguments only trigger an assertion; construction still continues and stores the null
      // fields.
      if(component == null || delegate == null) {
         Assert.assertThat(false, "One or more arguments are null");
      }

      this.component = component;
      this.delegate = delegate;
   }

   public static TaskHost create(SyncTSComponent component, SyncTSComponent target, Callback event) {
      ShutdownOpenEvent follower = new ShutdownOpenEvent(event);
      target.scheduleMT(new HandlerSubmitter(event, target, follower));
      return new ShutdownFromMTEvent(component, follower);
   }

   @Override
   public final boolean addRunnable(Runnable runnable) {
      // The delegate gets an EqualityClosure that keeps the caller's runnable next to its
      // cancellable wrapper, and is asked to run it now.
      return this.delegate.tryRunNow(new EqualityClosure(runnable, this.component.wrapCancellable(runnable)));
   }

   @Override
   public final boolean removeRunnable(Runnable runnable) {
      return this.delegate.tryQueue(new EqualityClosure(runnable, this.component.wrapCancellable(runnable)));
   }

   /**
    * The delegate must also implement EventFilter, or this cast throws ClassCastException.
    */
   @Override
   public final boolean accepts(CodedReason reason) {
      return ((EventFilter)this.delegate).accepts(reason);
   }

   @Override
   protected final ShutdownTarget getTarget() {
      return this.delegate;
   }

   @Override
   public final boolean isShutdownComplete() {
      return this.delegate.isShutdownComplete();
   }

   @Override
   public final SyncTSComponent getContext() {
      return this.component;
   }

   @Override
   public final String toString() {
      return "EvtShutdownFromMT(" + this.delegate + ")";
   }
}
