package app.net;

import app.operation.HttpHeaderReader;

/**
 * Watches the connection a DispatchedHttpRequest is served on: once the connection has finished,
 * the request takes over its status under the label. As the connection's read handler it does the
 * same when the connection turns out to be finished on a read event; pending data stays unread
 * until the reply is out.
 */
final class ChildWatcher implements Runnable, Stoppable {
   final DispatchedHttpRequest owner;
   final HttpHeaderReader child;
   final String label;

   ChildWatcher(DispatchedHttpRequest owner, HttpHeaderReader child, String label) {
      this.owner = owner;
      this.child = child;
      this.label = label;
   }

   @Override
   public final void run() {
      DispatchedHttpRequest.checkChild(this.owner, this.child, this.label);
   }

   @Override
   public final void stop() {
      if (this.child.isShutDown()) {
         run();
      }
   }

   @Override
   public final String toString() {
      return "ChildWatcher(" + this.label + ") for " + this.owner;
   }
}
