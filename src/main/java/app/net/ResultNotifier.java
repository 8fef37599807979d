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
     * Starts the TCP connect, with no local bind address. Diagnostics are recorded only while the
     * exchange is not done. With no local address, null and false are recorded instead.
     */
    public final void run() {
        this.owner.system.environment.connect(null, false, this.handler, this.request);
        if (!this.request.isActive()) {
            if (this.target.localAddress != null) {
                NanoTimeDiagnostics.record(this.target.localAddress.time, this.target.localAddress.label, this.handler, this.request);
            } else {
                NanoTimeDiagnostics.record(null, false, this.handler, this.request);
            }
        }

    }
}
