/*
 * Runnable that passes the datagram socket captured at construction to its owner's onDatagram when
 * it runs.
 */
package app.net;

/**
 * Hands a datagram to its connection.
 */

public final class DatagramSocketHandoffTask implements Runnable {
    final DatagramConnection owner;
    private final DatagramSocketBase request;

    DatagramSocketHandoffTask(DatagramConnection p, DatagramSocketBase request) {
        this.owner = p;
        this.request = request;
    }

    public final void run() {
        this.owner.onDatagram(this.request);
    }
}
