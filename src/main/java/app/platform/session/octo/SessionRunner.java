/*
 * Queued on the channel when ClientConnection starts; it calls onBegin and then isDrained on the
 * connection's XML exchange.
 */
package app.platform.session.octo;

import app.protocol.XmlExchange;

public final class SessionRunner implements Runnable {
    final ClientConnection session;
    private final XmlExchange exchange;


    SessionRunner(ClientConnection session, XmlExchange exchange) {
        this.session = session;
        this.exchange = exchange;
    }

    @Override
    public final void run() {
        exchange.onBegin();
        exchange.isDrained();
    }

}
