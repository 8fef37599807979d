package app.net;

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
     * Starts the TCP connect while the exchange is not done: bound to the proxy info's local
     * address when it names one, else with no local bind (null and false).
     */
    public final void run() {
        if (!this.request.isShutDown()) {
            if (this.target.localAddress != null) {
                this.owner.system.environment.connect(this.target.localAddress.address, this.target.localAddress.reuseAddr, this.handler, this.request);
            } else {
                this.owner.system.environment.connect(null, false, this.handler, this.request);
            }
        }

    }
}
