/*
 * Runnable that unregisters sessionName from the exchange; run does not use the stored
 * XmlConnectSession.
 */
package app.protocol;

public final class ErrorSendTask implements Runnable {

    ErrorSendTask(XmlConnectSession xmlconnectsession, XmlExchange xe, String sname) {
        session = xmlconnectsession;
        exchange = xe;
        sessionName = sname;
    }

    @Override
    public final void run() {
        exchange.unregisterSession(sessionName);
    }

    final XmlConnectSession session;
    private final XmlExchange exchange;
    private final String sessionName;
}
