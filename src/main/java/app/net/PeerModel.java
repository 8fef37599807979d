/*
 * Hands connection steps a multiplexed connection: a ready one is given at once, otherwise the
 * step queues and one handshake session is started. Subclasses supply the codecs, frame handling
 * and session. On shutdown the oldest pending step is failed and every ready connection shut down.
 */
package app.net;

import app.collections.RingDeque;
import app.operation.ImmediateShutdown;
import app.operation.NoopShutdown;
import app.operation.Outcome;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;

public abstract class PeerModel extends ImmediateShutdown {
   final RingDeque pendingQueue = new RingDeque();
   final RingDeque readyQueue = new RingDeque();
   final String name;
   boolean dirty;

   protected PeerModel(SyncTSComponent component, String name) {
      super(component);
      this.name = name;
   }

   private void taskFor(ShutdownReason reason, String source) {
      if(reason.isFinal()) {
         reason = new NoopShutdown(40029, "Claimed success but produced no new mux");
      }

      // Only the oldest pending step is taken over; others stay queued.
      if(!this.pendingQueue.isEmpty()) {
         ((ConnectionStep)this.pendingQueue.removeFirst()).takeOverWithLabel(reason, source);
      }

   }

   static void finishPeer(PeerModel model, ShutdownReason reason, String source) {
      model.taskFor(reason, source);
   }

   protected abstract Codec createSender();

   protected abstract Codec createSenderFor(int index);

   protected abstract void processFrame(DualEndpoint endpoint, int code);

   final void enqueueConnector(ConnectionStep connector) {
      if(!this.readyQueue.isEmpty()) {
         // first() leaves the connection queued, so later steps share the same mux.
         connector.onHandshake((MuxConnection)this.readyQueue.first());
      } else {
         this.pendingQueue.add(connector);
         // only one session is started at a time
         if(!this.dirty) {
            IntercomHandshaker session = this.createSession();
            // A session already shut down fails the oldest pending step and leaves dirty false, so
            // the next enqueue tries a new session.
            if(session.isShutDown()) {
               this.taskFor((ShutdownReason)session, "peerconnector");
            } else {
               this.dirty = true;
               this.addCheckedChild(session);
               session.start();
               session.addRunnable(new SessionCompleteHandler(this, session));
            }
         }
      }

   }

   /**
    * Each ready connection is removed and shut down with the outcome before the model shuts itself
    * down.
    */
   final void dispatch(Outcome outcome) {
      while(!this.readyQueue.isEmpty()) {
         ((MuxConnection)this.readyQueue.removeFirst()).shutdownWith(outcome);
      }

      this.shutdownWithReason((CodedReason)outcome);
   }

   protected abstract Codec createReceiver();

   protected abstract IntercomHandshaker createSession();

   @Override
   protected final void onDestroy() {
      // The model's own stop reason fails the oldest pending step first.
      this.taskFor((ShutdownReason)this, "peermodel");
      this.dispatch(this.getOrCreateStopReason());
   }
}
