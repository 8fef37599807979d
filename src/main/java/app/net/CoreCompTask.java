/*
 * Attaches the owner's delegate under the label "corecomp", then requeues itself on that delegate
 * if the delegate is shut down.
 */
package app.net;

public final class CoreCompTask implements Runnable {
   final ListenDelegator owner;

   CoreCompTask(ListenDelegator owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.attachWithCallback(this.owner.delegate, "corecomp", null);
      if(this.owner.delegate.isShutDown()) {
         this.owner.delegate.addRunnable(this);
      }

   }
}
