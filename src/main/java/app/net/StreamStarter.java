/*
 * Replaces the owning stream's connection with a fresh, non-reused outgoing HTTP connection and
 * queues the stream's resume task on it. With no context data setup finishes at once; otherwise
 * the connection only records the stream as its owner.
 */
package app.net;

import app.core.OctoBuffer;

public final class StreamStarter implements Runnable {
   final HttpUrlStream owner;
   private final Exchange handler;
   private final Transport protocol;
   private final OctoBuffer context;

   StreamStarter(HttpUrlStream owner, Exchange handler, Transport protocol, OctoBuffer context) {
      this.owner = owner;
      this.handler = handler;
      this.protocol = protocol;
      this.context = context;
   }

   @Override
   public final void run() {
      this.owner.connection = new OutgoingHttpConnection(this.handler, this.protocol);
      this.owner.reusedConnection = false;
      this.owner.connection.addRunnable(HttpUrlStream.getResumeTask(this.owner));
      if(this.context == null) {
         HttpUrlStream.finishSetup(this.owner);
      } else {
         this.owner.connection.setOwner(this.owner);
      }

   }
}
