/*
 * When run, flushes and acks on the owning subconnection, but only if it has shut down and no
 * close was sent yet.
 */
package app.net;

public final class CleanupTask implements Runnable {
   final IntercomSubconnection owner;

   CleanupTask(IntercomSubconnection owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(this.owner.isShutDown() && !this.owner.closeSent) {
         IntercomSubconnection.enableFlush(this.owner);
         IntercomSubconnection.sendAck(this.owner);
      }

   }
}
