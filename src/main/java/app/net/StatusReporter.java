/*
 * A runnable that logs, through the sender's own logger, the sender's target, its socket and its
 * status code at the moment it runs.
 */
package app.net;

public final class StatusReporter implements Runnable {

   StatusReporter(PlainTcpSender plainTcpSender) {
      this.sender = plainTcpSender;
   }

   final PlainTcpSender sender;

   public final void run() {
      PlainTcpSender.logMessage(this.sender, PlainTcpSender.getTarget(this.sender) + " (" + PlainTcpSender.getSocket(this.sender) + ") finished with status " + this.sender.statusCode());
   }
}
