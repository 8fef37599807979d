package app.net;

import app.operation.StreamOperation;

public final class FinishTask implements Runnable {

   FinishTask(AuthConnector owner) {
      super();
      this.owner = owner;
   }

   final AuthConnector owner;

   public final void run() {
      // With a URL builder, a newline and the built URL are written to the owner's buffer after
      // seeking, and the request is sent again. Without one, the owner simply finishes.
      if (this.owner.urlBuilder != null) {
         this.owner.buffer.seekTo(2L);
         this.owner.buffer.seekTo(this.owner.request.getLength());
         this.owner.buffer.writeNewline();
         this.owner.buffer.write(this.owner.urlBuilder.build());
         AuthConnector.connect(this.owner, new StreamOperation(this.owner.session, this.owner.buffer), AuthConnector.asRunnable(this.owner));
      } else {
         AuthConnector.isDone(this.owner);
      }

   }
}
