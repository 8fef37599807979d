package app.net;

import app.core.OctoBuffer;

/**
 * Connects the alternatives of a ChoiceNode one after another, each with its own copy of the
 * initial data, until one connects; the result then completes with that channel. When the last
 * one fails, the result fails with its reason.
 */
final class ChoiceAttempt implements Runnable {
   final ChoiceNode owner;
   private final Exchange result;
   private final SocketSystem system;
   private final ProxyConnectInfo info;
   private final OctoBuffer data;
   private int index;
   private Exchange current;

   ChoiceAttempt(ChoiceNode owner, Exchange result, SocketSystem system, ProxyConnectInfo info, OctoBuffer data) {
      this.owner = owner;
      this.result = result;
      this.system = system;
      this.info = info;
      this.data = data;
   }

   final void next() {
      if (this.index >= this.owner.children.length) {
         if (this.current == null) {
            this.result.failWithStatus(40027);
         } else {
            this.result.taskFor(this.current, "choice");
         }
         return;
      }
      OctoBuffer copy = null;
      if (this.data != null) {
         copy = new OctoBuffer();
         copy.writeFrom(this.data.duplicate());
      }
      this.current = this.owner.children[this.index++].connect(this.system, this.info, copy);
      this.result.addCheckedChild(this.current);
      this.current.addRunnable(this);
   }

   @Override
   public final void run() {
      if (this.result.isShutDown()) {
         return;
      }
      if (this.current.isSuccessful()) {
         this.result.onConnected(this.current.getChannel());
      } else {
         Log.logWithLevel("Alternative " + this.current.getRemoteAddress() + " of " + this.owner + " failed: " + this.current.statusText(), 15, "socksys");
         next();
      }
   }
}
