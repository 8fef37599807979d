/*
 * Route to one UDP endpoint that builds listening sockets and outgoing datagram connections, and
 * describes itself as a "udp" XML element or as "UDP:" text. createStream connects directly or,
 * failing its condition, through ProxiedSocket.connectVia on the root system. A direct connect
 * resolves a local address, tries the configured ports in order and keeps the first running
 * socket.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.ValueMap;
import app.core.Appender;
import app.xml.XmlElement;

public final class UdpEndpoint extends AbstractRoute {
    public final Endpoint address;
    /**
     * False from the public constructor; only withContext carries a value over through the private
     * one.
     */
    public final boolean relay;

    public UdpEndpoint(Endpoint address) {
        super((ValueMap) null);
        this.address = address;
        this.relay = false;
    }

    private UdpEndpoint(Endpoint address, boolean relay, ValueMap map) {
        super(map);
        this.address = address;
        this.relay = relay;
    }

    /**
     * For i equal to the address hash, this gives the same value as hashCode.
     */
    static int mix(int i) {
        return 0x27839d91 ^ i;
    }

    /**
     * Without a PNET attribute, the system's best IP goes through the resolver's mapLocal; with
     * one, the text is transformed through pnetAddresses. createStream treats a null result as no
     * local address.
     */
    private IpAddress resolveLocal(SocketSystem socketSystem) {
        IpAddress localAddress;
        String s = (String) getAttribute(AddressProperty.PNET);
        if (s == null) {
            IpAddress defaultAddress = socketSystem.system.getBestIp();
            localAddress = socketSystem.system.settings.addressResolver.mapLocal(defaultAddress);
        } else {
            localAddress = (IpAddress) socketSystem.system.settings.pnetAddresses.transform(s);
        }
        return localAddress;
    }

    @Override
    public final DatagramSocketBase createHandler(SocketSystem socketSystem) {
        UdpEndpoint self = this;
        if (socketSystem.system.settings.enabled) {
            Log.logWithLevel("Listen: " + this, 15, "socksys");
        }
        Endpoint resolved = socketSystem.system.settings.addressResolver.mapAddress(this.address);
        // Reference comparison: if the resolver returns the same Endpoint object, this route is
        // reused; any other object gets a new UdpEndpoint without attributes.
        return socketSystem.system.dispatcher.createSocket(socketSystem, resolved != this.address ? new UdpEndpoint(resolved) : self);
    }

    @Override
    public final DatagramConnection createStream(SocketSystem socketSystem, ProxyConnectInfo proxyInfo) {
        if (socketSystem.system.settings.enabled) {
            Log.logWithLevel("Connect: " + this, 15, "socksys");
        }
        // Direct path when settings is the same object as system.logger, or when the
        // IN_SOCKET_CORE attribute is absent.
        if (socketSystem.settings == socketSystem.system.logger || getAttribute(AddressProperty.IN_SOCKET_CORE) == null) {
            DatagramConnection connection = new DatagramConnection(socketSystem, this);
            // A null proxyInfo fails with 40027. A proxied one is only logged at level 5, and the
            // connection goes ahead without a proxy.
            if (proxyInfo == null) {
                connection.failWithStatus(40027);
            } else {
                if (proxyInfo.isProxied()) {
                    Log.logWithSource(proxyInfo, "Cannot use proxy for " + this, 5, "socksys");
                }
                SocketFactory factory = socketSystem.system.dispatcher;
                IpAddress localAddress = resolveLocal(socketSystem);
                if (localAddress != null) {
                    int[] ports = socketSystem.system.settings.ports;
                    // E.g. with ports {5000, 5001}, if the 5000 socket is not running the 5001
                    // socket is tried, and the first running one goes to the connection.
                    for (int i = 0; i < ports.length; i++) {
                        DatagramSocketBase socket = factory.createSocket(socketSystem, new UdpEndpoint(new Endpoint(localAddress, ports[i])));
                        if (socket.isStillRunning()) {
                            connection.onDatagram(socket);
                            return connection;
                        }
                    }
                    // When no port gives a running socket, or there are no ports, a socket on the
                    // bare local address is handed over without a running check.
                    connection.onDatagram(factory.createSocket(socketSystem, localAddress));
                    return connection;
                }
                Log.logWithLevel("Cannot connect to " + this + " because have no local address in network " + getAttribute(AddressProperty.PNET), 12, (String) "socksys");
                connection.failWithStatus(40027);
            }
            return connection;
        }
        return ProxiedSocket.connectVia(socketSystem, socketSystem.root, proxyInfo, this);
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap attributes) {
        describeTo(attributes);
        return new XmlElement("udp", attributes);
    }

    @Override
    public final Appender transform(Appender appender) {
        return appender.appendStringOrNull("UDP:").appendObject(this.address);
    }

    @Override
    public final AbstractRoute withContext(Rewriter rewriter) {
        ValueMap map = rewriter.rewriteTerm((AbstractConnectionMethod) this);
        // Unchanged attributes return this, so no new route is built.
        return map != this.attributes ? new UdpEndpoint(this.address, this.relay, map) : this;
    }

    @Override
    public final boolean canBeReplacedBy(SocketSystem socketSystem, AbstractRoute other) {
        // Matches against this route's resolved local address, not against its own address.
        return (other instanceof UdpEndpoint) && ((UdpEndpoint) other).address.matchesAddress(resolveLocal(socketSystem));
    }

    @Override
    public final boolean isSameKind(Object obj) {
        boolean result;
        if (!(obj instanceof UdpEndpoint)) {
            result = false;
        } else {
            UdpEndpoint other = (UdpEndpoint) obj;
            // Matches by endpoint alone, ignoring relay and attributes.
            result = this.address.sameEndpointAs(other.address);
        }
        return result;
    }

    @Override
    public final int rank() {
        return 0;
    }

    public final void describeTo(ObjectHashMap attributes) {
        // ipp carries the address text; addFlagged adds the remaining attributes.
        attributes.put("ipp", this.address.toString());
        addFlagged((HashMapBase) attributes);
    }

    @Override
    public final int underlyingMethodMask() {
        return 1;
    }

    @Override
    public final Endpoint rootMethod() {
        return this.address;
    }

    @Override
    public final int hashCode() {
        return this.address.hashCode() ^ 0x27839d91;
    }

    @Override
    public final AbstractConnectionMethod parent() {
        return null;
    }

    @Override
    public final int getDepth() {
        return 0;
    }
}
