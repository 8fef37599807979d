/*
 * Runnable that ends the connecter's connection with an Outcome that wrapWithClass builds from the
 * exchange and its payload.
 */
package app.net;

import app.operation.Outcome;

public final class DeliverTask implements Runnable {
    final TcpConnecter owner;
    private final Exchange packet;

    DeliverTask(TcpConnecter connecter, Exchange exchange) {
        this.owner = connecter;
        this.packet = exchange;
    }

    @Override
    public final void run() {
        this.owner.connection.onEnd(Outcome.wrapWithClass(this.packet, this.packet.payload()));
    }
}
