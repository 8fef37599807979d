package app.net;

import app.log.PlatformSettings;
import app.operation.StreamOperation;

public final class FinishTask implements Runnable {

   FinishTask(AuthConnector owner) {
      super();
      this.owner = owner;
   }

   final AuthConnector owner;

   public final void run() {
      // With a request, the blank line and the body are dropped from the owner's buffer, the
      // token's header line goes in, the header is ended again, the body follows, and the request
      // is sent again. Without one, the owner simply finishes.
      if (this.owner.urlBuilder != null) {
         this.owner.buffer.dropFromEnd(2L);
         this.owner.buffer.dropFromEnd(this.owner.urlBuilder.getBodyLength());
         String token = this.owner.request.getToken();
         if (token != null && token.length() > 0) {
            this.owner.buffer.writeUtf8(PlatformSettings.DEFAULT_LEVEL.text + ": " + token);
            this.owner.buffer.writeNewline();
         }
         this.owner.buffer.writeNewline();
         this.owner.buffer.writeFrom(this.owner.urlBuilder.getBodyStream());
         AuthConnector.connect(this.owner, new StreamOperation(this.owner.channel, this.owner.buffer), AuthConnector.asRunnable(this.owner));
      } else {
         AuthConnector.finishOk(this.owner);
      }

   }
}
