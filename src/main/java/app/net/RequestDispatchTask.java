/*
 * Deferred step that opens a datagram stream on the route with the stored socket system and
 * options, then registers on it a ResponseTask carrying this task, the new connection, the peer
 * socket system and the handler.
 */
package app.net;

public final class RequestDispatchTask implements Runnable {
    private final AbstractRoute network;
    private final SocketSystem address;
    private final ProxyConnectInfo options;
    private final SocketSystem peerAddress;
    private final DatagramConnection handler;

    RequestDispatchTask(AbstractRoute network, SocketSystem address, ProxyConnectInfo options, SocketSystem peerAddress, DatagramConnection handler) {
        this.network = network;
        this.address = address;
        this.options = options;
        this.peerAddress = peerAddress;
        this.handler = handler;
    }

    public final void run() {
        DatagramConnection connection = this.network.createStream(this.address, this.options);
        connection.addRunnable(new ResponseTask(this, connection, this.peerAddress, this.handler));
    }
}
