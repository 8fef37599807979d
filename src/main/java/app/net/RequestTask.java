package app.net;

import app.operation.SyncTSComponent;

public final class RequestTask implements Runnable {
   private final ResultListener owner;
   private final SyncTSComponent peer;
   private final Codec sender;
   private final Codec receiver;
   private final ConnectionMover callback;

   RequestTask(ResultListener owner, SyncTSComponent peer, Codec sender, Codec receiver, ConnectionMover callback) {
      this.owner = owner;
      this.peer = peer;
      this.sender = sender;
      this.receiver = receiver;
      this.callback = callback;
   }

   /**
    * Bundles the peer, both codecs and the callback into a ConnectionComponent and delivers it to the
    * owner.
    */
   @Override
   public final void run() {
      this.owner.deliver(new ConnectionComponent(this.peer, this.sender, this.receiver, this.callback, (byte)0));
   }
}
