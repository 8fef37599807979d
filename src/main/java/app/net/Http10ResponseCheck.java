/*
 * Judges the header read after a request and fails the owning request: a missing status uses the
 * operation as reason, an unfinished header gives 40104, status 200 gives 40001, and other
 * statuses except 204 log up to 100 read bytes and give 40104.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ShutdownReason;
import app.operation.HeaderReadOperation;

public final class Http10ResponseCheck implements Runnable {
   final ConnectTimeoutTask owner;
   private final HeaderReadOperation operation;
   private final Channel responder;

   Http10ResponseCheck(ConnectTimeoutTask owner, HeaderReadOperation operation, Channel responder) {
      this.owner = owner;
      this.operation = operation;
      this.responder = responder;
   }

   @Override
   public final void run() {
      if(!this.operation.hasStatus()) {
         Log.logWithLevel("Protocol error: Client received no response from " + PostRequest.getOwner(this.owner.owner), 10, "http10cc");
         // The operation is also a ShutdownReason, so its own reason is handed to failFrom.
         PostRequest.failFrom(this.owner.owner, (ShutdownReason)this.operation);
      } else if(!this.operation.isComplete()) {
         Log.logWithLevel("Protocol error: Client received no response (no header was read) from " + PostRequest.getOwner(this.owner.owner), 10, "http10cc");
         PostRequest.fail(this.owner.owner, 40104);
      } else {
         HttpResponse response = this.operation.getResponse();
         if(response.formatPragmas() == 200) {
            PostRequest.fail(this.owner.owner, 40001);
         } else if(response.formatPragmas() != 204) {
            OctoBuffer preview = new OctoBuffer();
            // The preview reads at most 100 bytes from the responder, only for the log message.
            this.responder.read(preview, 100);
            Log.logWithLevel("Protocol error: Client received response\n" + response + "\nfrom " + PostRequest.getOwner(this.owner.owner) + ". First 100 bytes of msg: " + preview.asString(), 10, "http10cc");
            PostRequest.fail(this.owner.owner, 40104);
         }
      }

   }
}
