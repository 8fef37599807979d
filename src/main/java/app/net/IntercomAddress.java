/*
 * Connection method for an intercom peer given by host and port. It works only inside a
 * superserver, that is, a socket system with a SocketHandler. open() and createSession() choose a
 * path by comparing this address with the handler's primary host and scheduler. They return a
 * failure code, a local PacketPipe pair for the own host when connecting, a delegate to the
 * handler's scheduler when it differs, or a direct attempt. withOptions() returns a copy only when
 * attributes or taint change.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.ChainedException;
import app.core.OctoBuffer;
import app.operation.SyncTSComponent;
import app.xml.XmlElement;

public final class IntercomAddress extends Codec {
    public IntercomAddress(HostAndPort endpoint) {
        this(endpoint.getHost(), endpoint.getPort());
    }

    public IntercomAddress(String address) throws ChainedException {
        this(new HostAndPort(address));
    }

    public IntercomAddress(String host, int port) {
        this(host, port, null, false);
    }

    /**
     * The host is interned, so equal hosts share one string.
     */
    private IntercomAddress(String host, int port, ValueMap options, boolean tainted) {
        super(options);
        this.host = host.intern();
        // 88888 is kept as is, other ports are truncated to 16 bits
        if (port != 88888) {
            this.port = (short)port;
        } else {
            this.port = port;
        }
        this.tainted = tainted;
    }

    @Override
    public final Codec withOptions(Rewriter rewriter) {
        boolean bool;
        IntercomAddress self = this;
        ValueMap rewritten = rewriter.rewriteTerm((AbstractConnectionMethod) this);
        if ((this.tainted && rewriter != Rewriter.IDENTITY_REWRITER) || rewriter instanceof PropertyResolver) {
            bool = true;
        } else {
            bool = false;
        }
        return (rewritten != this.attributes || bool != this.tainted) ? new IntercomAddress(this.host, this.port, rewritten, bool) : self;
    }

    @Override
    public final StreamConnector open(SocketSystem sockets, ProxyConnectInfo proxy, OctoBuffer request) {
        StreamConnector connector;
        // A tainted address is logged and yields a connector that fails with 40109.
        if (this.tainted) {
            Log.logWithLevel("Cannot connect to tainted intercom address " + this, 12, "intercom2");
            connector = StreamConnector.create(sockets, this, 40109);
        } else {
            SocketHandler t = sockets.system.socketHandler;
            // Without a SocketHandler there is no superserver, so the result fails with 40027.
            if (t == null) {
                Log.logWithLevel("Cannot connect " + this + "because we're not in a superserver", 12, "intercom2");
                connector = StreamConnector.create(sockets, this, 40027);
            } else if (this.host.equals((t.getPrimary()).host)) {
                // connecting to ourselves: use a local endpoint pair
                DualEndpoint[] ends = PacketPipe.createPair(sockets.settings, new IntercomAddress(this.host, 88888), this);
                DualEndpoint local = ends[0];
                // A request is offered to the local end before the link is set up.
                if (request != null)
                    local.offer(request, true, request);
                connector = new StreamConnector(sockets, this);
                // The same link task is registered on both the connector and the local end.
                LocalPipeLinkTask link = new LocalPipeLinkTask(this, local, connector);
                connector.addRunnable(link);
                local.addRunnable(link);
                // If the second end cannot connect on the handler's scheduler, the connector shuts
                // down with 40045.
                if (!ends[1].connect(t.context, new ConnectionCallback(this, t, local, link)))
                    connector.shutdownWithCode(40045);
            } else if (t.context != sockets.settings) {
                SyncTSComponent scheduler = t.context;
                if (sockets.settings == scheduler)
                    Assert.assertThat(false, "prirono.socket3.packet.SocketAddressPacket.java(SocketAddressPacket.java:91)");
                // A different scheduler gets the connect through SocketAddressConnect.
                connector = new SocketAddressConnect(this, sockets, scheduler, proxy, request);
            } else {
                // On the handler's own scheduler, the handler is made ready and an
                // IntercomConnectAttempt starts at once.
                t.ensureReady();
                if (sockets.system.settings.enabled)
                    Log.logWithLevel("Connect: " + this, 15, "intercom2");
                IntercomConnectAttempt attempt = new IntercomConnectAttempt(this, sockets, this, this.port, request, t);
                connector = attempt;
                attempt.start();
            }
        }
        return connector;
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap attributes) {
        attributes.put("peer", toEndpointString());
        return new XmlElement("intercom", attributes);
    }

    @Override
    public final Appender transform(Appender out) {
        out.appendStringOrNull("intercom:").appendStringOrNull(toEndpointString());
        return out;
    }

    @Override
    public final ListeningSession createSession(SocketSystem sockets) {
        SocketHandler t = sockets.system.socketHandler;
        ListeningSession listener;
        if (t == null) {
            listener = Listener.listen(sockets.settings, this, "Not in a superserver", 40027);
        } else if (!(t.getPrimary()).host.equals(this.host)) {
            listener = Listener.listen(sockets.settings, this, "We're " + t.getPrimary().host, 40106);
        } else if (t.context != sockets.settings) {
            SyncTSComponent scheduler = t.context;
            if (sockets.settings == scheduler)
                Assert.assertThat(false, "prirono.socket3.packet.SocketAddressPacket.java(SocketAddressPacket.java:160)");
            listener = new ListenDelegator(this, sockets, scheduler);
        } else {
            t.ensureReady();
            if (sockets.system.settings.enabled)
                Log.logWithLevel("Listen: " + this, 15, "intercom2");
            listener = new PacketConnectAttempt(this, sockets.settings, this, t);
        }
        return listener;
    }

    @Override
    public final boolean isSameKind(Object obj) {
        // Only host and port are compared; taint and attributes are ignored.
        boolean bool = false;
        if (obj instanceof IntercomAddress) {
            IntercomAddress other = (IntercomAddress) obj;
            if (this.host.equals(other.host) && this.port == other.port)
                bool = true;
        }
        return bool;
    }

    @Override
    public final int rank() {
        // Tainted addresses rank 10000, others 0.
        return this.tainted ? 10000 : 0;
    }

    @Override
    public final int underlyingMethodMask() {
        // Returns the fixed mask 8.
        return 8;
    }

    @Override
    public final StreamTarget newFactory() {
        return new IntercomConnection(this);
    }

    @Override
    public final int hashCode() {
        // Host hash XOR port shifted left 16 bits; for example, port 1 adds 0x10000.
        return this.host.hashCode() ^ this.port << 16;
    }

    @Override
    public final AbstractConnectionMethod parent() {
        return null;
    }

    /**
     * The port prints as stored, so 40000 prints as -25536.
     */
    final String toEndpointString() {
        return this.host + ":" + this.port;
    }

    public final String host;
    public final int port;
    public final boolean tainted;
}
