/*
 * Receives a handshake channel for a stream pool: a shut-down channel passes its reason to the
 * pool, otherwise a SplitSocket is built on the channel's context and local end, started with the
 * received data and the session's result entry, and installed as the pool's connection.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ConnectSession;
import app.operation.ShutdownReason;

public final class SplitHandshakeHandler implements TransferCallback {
   final SplitFlow owner;
   private final StreamConnector pool;
   private final SocketEntry[] factories;
   private final int priority;
   private final ConnectSession config;

   SplitHandshakeHandler(SplitFlow owner, StreamConnector pool, SocketEntry[] factories, int priority, ConnectSession config) {
      this.owner = owner;
      this.pool = pool;
      this.factories = factories;
      this.priority = priority;
      this.config = config;
   }

   @Override
   public final void onData(OctoBuffer data, Channel channel) {
      if(channel.isShutDown()) {
         this.pool.takeOverWithLabel((ShutdownReason)channel, "split-handshake-socket");
      } else {
         SplitSocket socket = new SplitSocket(channel.getContext(), new StreamPacketAddress(channel.getLocalEnd()), this.owner, this.factories, false);
         // The priority is stored on the socket before start receives the data.
         socket.blockOffset = this.priority;
         socket.start(data, (SocketEntry)this.config.getResult(), channel);
         this.pool.setConnection(socket);
      }

   }
}
