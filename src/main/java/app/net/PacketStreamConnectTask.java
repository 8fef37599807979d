/*
 * Settles a packet connector against its exchange. While the exchange is not shut down, the
 * connector is shut down with neverMind. Otherwise a connector that is not ready is passed to
 * taskFor as the shutdown reason, and a ready one has its connection wrapped by
 * StreamifiedPacket.create and delivered through onConnected.
 */
package app.net;

import app.operation.Outcome;
import app.operation.ShutdownReason;

/** Hands a packet connector's connection over to an exchange.
  */
public final class PacketStreamConnectTask implements Runnable {
    final StreamTarget owner;
    private final Exchange underlySocket;
    private final StreamConnector packet;

    PacketStreamConnectTask(StreamTarget attr, Exchange group, StreamConnector pkt) {
        owner = attr;
        underlySocket = group;
        packet = pkt;
    }

    public final void run() {
        if (!underlySocket.isShutDown()) {
            packet.shutdownWithReason(Outcome.neverMind);
        } else if (!packet.isReady()) {
            underlySocket.taskFor((ShutdownReason) packet, "packetbase");
        } else {
            DualEndpoint connection = packet.getConnection();
            underlySocket.onConnected(StreamifiedPacket.create(connection, connection.getSecondary().newFactory(), owner));
        }
    }
}
