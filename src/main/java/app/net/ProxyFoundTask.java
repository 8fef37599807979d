package app.net;

/**
 * Receives each proxy endpoint the lookup finds and starts a probe of the exam server through it.
 */
public final class ProxyFoundTask implements Callback {
    final ProxyConnectChannel owner;

    ProxyFoundTask(ProxyConnectChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object proxy) {
        ProxyConnectChannel.probeProxy(this.owner, (Endpoint) proxy);
    }
}
