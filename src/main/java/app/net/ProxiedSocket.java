/*
 * Datagram socket that wraps another DatagramSocketBase. It forwards packet creation, receive and
 * outgoing processing, write length and timeout to the inner socket, and reports the inner
 * socket's route as its packet and address. connectVia starts a proxied connect by scheduling a
 * RequestDispatchTask on the root system. attach installs a StreamConfigurer as the inner socket's
 * listener, finds a shutdown reason if the inner socket has stopped, and schedules a
 * ConnectionFinisher. On destroy, a checked task for the inner socket is scheduled on the inner
 * socket's own context.
 */
package app.net;

import app.core.OctoBuffer;
import app.core.Tasks;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.SyncTSComponent;

public final class ProxiedSocket extends DatagramSocketBase {
    /**
     * StreamConfigurer built around this wrapper; attach installs it as the inner socket's
     * listener.
     */
    private final CallbackTarget listener2;
    private final DatagramSocketBase inner;
    private final AbstractRoute route;

    private ProxiedSocket(SyncTSComponent component, DatagramSocketBase inner) {
        super(component, inner.getPacket());
        this.listener2 = new StreamConfigurer(this);
        this.inner = inner;
        // Taken once from the inner socket; getPacket and getAddress both return it.
        this.route = inner.getPacket();
    }

    ProxiedSocket(SyncTSComponent component, DatagramSocketBase inner, byte marker) {
        this(component, inner);
    }

    static DatagramSocketBase innerOf(ProxiedSocket socket) {
        return socket.inner;
    }

    public static DatagramConnection connectVia(SocketSystem socketSystem, SocketSystem rootSystem, ProxyConnectInfo proxyInfo, AbstractRoute route) {
        DatagramConnection connection = new DatagramConnection(socketSystem, route);
        // If the root system refuses the task, the connection is failed with 40045. It is still
        // returned, so the caller always gets an object.
        if (!rootSystem.settings.scheduleMT(new RequestDispatchTask(route, rootSystem, proxyInfo, socketSystem, connection))) {
            connection.failWithStatus(40045);
        }
        return connection;
    }

    static void attach(ProxiedSocket socket, DatagramConnection connection) {
        socket.inner.setListener(socket.listener2);
        CodedReason reason;
        if (socket.inner.isStillRunning()) {
            reason = null;
        } else {
            // A stopped inner socket gives the finisher a reason tagged "xcomponent socket"; a
            // running one gives null.
            reason = ShutdownReasons.reasonWithMessage(socket.inner, "xcomponent socket");
        }
        // If the finisher is scheduled and the inner socket runs, the listener is swapped to a
        // StreamConfigurer. If scheduling fails, onBegin runs on the inner socket directly.
        if (socket.context.scheduleMT(new ConnectionFinisher(socket, reason, connection))) {
            if (reason == null) {
                socket.inner.setListener(new StreamConfigurer(socket));
            }
        } else {
            socket.inner.onBegin();
        }
    }

    static boolean tryAttach(ProxiedSocket socket, CodedReason reason) {
        return socket.shutdownWithReason(reason);
    }

    static Runnable runnableFor(ProxiedSocket socket, CodedReason reason) {
        return socket.resultTask(reason);
    }

    @Override
    public final int computeTimeout(long l) {
        return this.inner.computeTimeout(l);
    }

    @Override
    public final DatagramSocketBase withListener(SyncTSComponent component, CallbackTarget listener) {
        return null;
    }

    @Override
    protected final AbstractRoute createPacket(OctoBuffer buffer, int i, Object o) {
        return this.inner.createPacket(buffer, i, o);
    }

    @Override
    public final boolean processReceive(OutboundPacket packet, OctoBuffer buffer, int i, AbstractRoute route) {
        return this.inner.processReceive(packet, buffer, i, route);
    }

    @Override
    protected final boolean processOutgoing(AbstractRoute route, OctoBuffer buffer, int i, Object o) {
        return this.inner.processOutgoing(route, buffer, i, o);
    }

    @Override
    protected final int writeLength(OctoBuffer buffer, int i, Object o) {
        return this.inner.writeLength(buffer, i, o);
    }

    @Override
    public final AbstractRoute getPacket() {
        return this.route;
    }

    @Override
    protected final void onDestroy() {
        // The inner socket is checked on its own context, not on this wrapper's.
        this.inner.context.scheduleMT(Tasks.checked(this.inner));
    }

    @Override
    public final AbstractConnectionMethod getAddress() {
        return this.route;
    }
}
