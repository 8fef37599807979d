package app.net;

import app.diagnostics.NanoTimeDiagnostics;

public final class ResultNotifier implements Runnable {
    private final SocketSystem owner;
    private final Exchange request;
    private final ProxyConnectInfo target;
    private final TcpAddress handler;

    ResultNotifier(
            SocketSystem system,
            Exchange request,
            ProxyConnectInfo target,
            TcpAddress handler
    ) {
        this.owner = system;
        this.request = request;
        this.target = target;
        this.handler = handler;
    }

    /**
     * The settings task is reset on every run. Diagnostics are recorded only while the exchange is
     * not done. With no local address, null and false are recorded instead.
     */
    public final void run() {
        this.owner.settings.resetTask();
        if (!this.request.isDone()) {
            if (this.target.localAddress != null) {
                NanoTimeDiagnostics.record(this.target.localAddress.time, this.target.localAddress.label, this.handler, this.request);
            } else {
                NanoTimeDiagnostics.record(null, false, this.handler, this.request);
            }
        }

    }
}
