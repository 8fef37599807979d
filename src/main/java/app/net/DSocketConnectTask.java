/*
 * Finishes a datagram connect when run: it reads the socket from the DatagramConnection and has
 * the protocol connect through it with the stored buffer and exchange. With no socket, the
 * exchange gets the connection, cast to ShutdownReason, labelled "dsocket connect".
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ShutdownReason;

public final class DSocketConnectTask implements Runnable {
    final OctostreamProtocol owner;
    private final DatagramConnection request;
    private final Exchange sink;
    private final OctoBuffer buffer;

    DSocketConnectTask(OctostreamProtocol protocol, DatagramConnection connection, Exchange exchange, OctoBuffer buffer) {
        this.owner = protocol;
        this.request = connection;
        this.sink = exchange;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        DatagramSocketBase datagram = this.request.getDatagram();
        if (datagram == null) {
            this.sink.taskFor((ShutdownReason) this.request, "dsocket connect");
        } else {
            this.owner.connectVia(datagram, this.buffer, this.sink);
        }
    }
}
