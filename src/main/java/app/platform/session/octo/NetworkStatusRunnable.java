/*
 * Deferred step that forwards one status as an nwstatus element; DalvikSession schedules it rather
 * than forwarding inside the onStatus call itself.
 */
package app.platform.session.octo;

public final class NetworkStatusRunnable implements Runnable {
    final DalvikSession session;
    private final NetworkStatus status;

    NetworkStatusRunnable(DalvikSession session, NetworkStatus status) {
        this.session = session;
        this.status = status;
    }

    @Override
    public final void run(){
        session.forward(DalvikSession.buildNetworkStatusMessage(status));
    }

}
