/*
 * A shutdown action that runs at the end of a port connection step. If the shutdown operation has
 * stopped running, the datagram connection takes over from it under the label "socket". Otherwise
 * the connector dispatches the connect with the datagram connection, the socket system and the
 * target.
 */
package app.net;

import app.operation.ShutdownAction;

import app.operation.ThreadSafeShutdown;

public final class ReadTask implements ShutdownAction {

   ReadTask(PortConnector portConnector, ThreadSafeShutdown shutdower, DatagramConnection datagramConnection, SocketSystem socketSystem, ProxyConnectInfo proxyConnectInfo) {
      this.owner = portConnector;
      this.shutdown = shutdower;
      this.datagram = datagramConnection;
      this.peer = socketSystem;
      this.target = proxyConnectInfo;
   }

   private final ThreadSafeShutdown shutdown;
   private final DatagramConnection datagram;
   final PortConnector owner;
   private final SocketSystem peer;
   private final ProxyConnectInfo target;

   public final void run() {
      if (!this.shutdown.isStillRunning()) {
         this.datagram.takeOverWithLabel(this.shutdown, "socket");
      } else {
         PortConnector.dispatchConnect(this.owner, this.datagram, this.peer, this.target);
      }

   }
}
