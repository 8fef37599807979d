package app.net;

import app.operation.Factory;
import app.operation.ShutdownTarget;
import app.operation.SyncTSComponent;

/**
 * The TCP StreamFactory over a PlatformSocketProvider (Java NIO by default): listening sockets and
 * outgoing connections are set up by blocking operations queued on a TcpSelector, which then
 * multiplexes their IO.
 */
public final class TcpSocketFactory implements StreamFactory, Factory {
    final PlatformSocketProvider socketFactory;
    private final TimedWaiter lock = TimedWaiter.forObject(this);
    private final java.util.Map<SyncTSComponent, TcpSelector> selectors = new java.util.IdentityHashMap<SyncTSComponent, TcpSelector>();

    public TcpSocketFactory(PlatformSocketProvider socketFactory) {
        this.socketFactory = socketFactory;
    }

    /**
     * The component's own selector, made on its first use there, and made again once a previous
     * one has shut down.
     */
    private TcpSelector selectorFor(SyncTSComponent component) {
        synchronized (lock) {
            TcpSelector selector = selectors.get(component);
            if (selector == null || selector.isShutDown()) {
                selector = new TcpSelector(this, component);
                selectors.put(component, selector);
            }
            return selector;
        }
    }

    /** A selector of this factory's sockets in the given component (the target a socket moves to). */
    @Override
    public final ShutdownTarget create(SyncTSComponent component) {
        return new TcpSelector(this, component);
    }

    /**
     * Listens on the address; accepted connections go to the handler attached to the returned
     * socket.
     */
    @Override
    public final BodyHolder create(final SocketSystem system, final TcpAddress address) {
        final ListenerSocket listener = new ListenerSocket(system, address);
        final TcpSelector sel = selectorFor(system.settings);
        final TcpListenerChannel binder =
                new TcpListenerChannel(this, system.settings, "listen " + address, listener, sel, address);
        sel.baseSelector.enqueue(binder);
        return listener;
    }

    /**
     * Connects to the target and completes the exchange with the channel, or fails it. The local
     * end is bound to the given endpoint first, when there is one.
     */
    @Override
    public final void connect(final Endpoint local, final boolean reuseAddress, final TcpAddress target, final Exchange exchange) {
        final SyncTSComponent component = exchange.getContext();
        final TcpSelector sel = selectorFor(component);
        final TcpConnecter connecter =
                new TcpConnecter(this, component, "connect " + target, local, sel, reuseAddress, target, exchange);
        exchange.addCheckedChildNoRun(connecter);
        sel.baseSelector.enqueue(connecter);
    }

    @Override
    public final String toString() {
        return "TCP over " + socketFactory;
    }
}
