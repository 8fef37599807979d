package app.net;

import app.operation.ConnectSession;

/**
 * Runs when a split flow's connect session ends: the stream it connected gets the handshake
 * reader, and a session that found no stream fails the connector with its reason.
 */
public final class ResultHandler implements Runnable {
   final SplitFlow owner;
   private final ConnectSession session;
   private final ChunkBuffer handshake;
   private final StreamConnector connector;

   ResultHandler(SplitFlow owner, ConnectSession session, ChunkBuffer handshake, StreamConnector connector) {
      this.owner = owner;
      this.session = session;
      this.handshake = handshake;
      this.connector = connector;
   }

   @Override
   public final void run() {
      if (this.session.isFinal() && this.session.getHandler() instanceof Exchange) {
         ((Exchange) this.session.getHandler()).setListener(this.handshake);
      } else {
         this.connector.taskFor(this.session, "split-connect");
      }
   }
}
