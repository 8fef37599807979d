/*
 * Runnable whose run only calls getSessionId on its PeerSession and discards the result.
 */
package app.net;

public final class ServiceStopper implements Runnable {

    ServiceStopper(PeerSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.getSessionId();
    }

    final PeerSession session;
}
