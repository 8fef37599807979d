/*
 * A TCP endpoint used as a transport that can listen, connect directly, or connect through an HTTP
 * CONNECT proxy tunnel. In XML it is written as an "ipp" attribute plus an optional reuseAddr
 * flag. connect chooses its path from the proxy info. withFilter and createStream return this
 * unless rewriting or address mapping yields something different.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.xml.XmlElement;

/** A TCP socket address.
  */
public final class TcpAddress extends Transport {
    public final Endpoint address;
    public final boolean reuseAddr;

    /**
     * Copy constructor that keeps the endpoint but replaces the flag and the extra attributes.
     */
    private TcpAddress(TcpAddress addr, boolean reuseAddr, ValueMap extras) {
        super(extras);
        address = addr.address;
        this.reuseAddr = reuseAddr;
    }

    public TcpAddress(Endpoint address) {
        this(address, false);
    }

    public TcpAddress(Endpoint address, boolean reuseAddr) {
        super(null);
        if (address == null) Assert.assertThat(address != null, "prirono.socket3.stream.tcp.SocketAddressTCP.java(SocketAddressTCP.java:56)");
        this.address = address;
        this.reuseAddr = reuseAddr;
    }

    private XmlElement fromAddressList(XmlElement elem) {
        // The endpoint string written here is what AddressSet's merging splits at the first colon.
        elem.setAttribute("ipp", address.toString());
        if (reuseAddr) elem.setAttribute("reuseAddr", "true");
        return elem;
    }

    public static Exchange connectViaProxy(SocketSystem system, Transport address, String forwardAddress, ProxyConnectInfo _proxy, OctoBuffer connectionLimiter) {
        Assert.assertThat(_proxy.proxyTunnel, "prirono.socket3.stream.tcp.SocketAddressTCP.java(SocketAddressTCP.java:227)");
        Exchange socket = new Exchange(system, address, connectionLimiter);
        HttpUrlStream proxyConnector = new HttpUrlStream(system, _proxy, new HttpRequestHeader("CONNECT", forwardAddress, "HTTP/1.1"));
        socket.addChildNamed(proxyConnector, "proxy-tunnel");
        // The completion is set before start, so the CONNECT outcome is handled by
        // ProxyConnectResult for this socket.
        proxyConnector.completion = new ProxyConnectResult(proxyConnector, socket, forwardAddress);
        proxyConnector.start();
        return socket;
    }
    
    public final BodyHolder createStream(SocketSystem system) {
        if (system.system.settings.enabled) {
            Log.logWithLevel("Listen: " + this, 15, "socksys");
        }
        Endpoint targetAddr = system.system.settings.addressResolver.mapAddress(address);
        // A new instance is built only when the resolver returns a different endpoint object, and
        // it keeps reuseAddr; otherwise this is used.
        TcpAddress filteredAddr = targetAddr != address ? new TcpAddress(targetAddr, reuseAddr) : this;
        return BodyHolderFactory.create(this, system.system.environment.create(system, filteredAddr));
    }

    public final Transport withFilter(Rewriter proc) {
        ValueMap extras = proc.rewriteTerm((AbstractConnectionMethod)this);
        TcpAddress transport = this;
        // The identity rewriter clears reuseAddr. Any other rewriter makes a copy only when its
        // extra attributes differ by reference from the current ones.
        if (proc == Rewriter.IDENTITY_REWRITER && reuseAddr) {
            transport = new TcpAddress(this, false, extras);
        } else if (extras != attributes) {
            transport = new TcpAddress(this, reuseAddr, extras);
        }
        return transport;
    }

    protected final XmlElement buildElement(ObjectHashMap pcums) {
        XmlElement elem = new XmlElement("tcp", pcums);
        return fromAddressList(elem);
    }

    public final Appender transform(Appender s) {
        return s.appendStringOrNull("TCP:").appendObject(address);
    }

    public final Exchange connect(SocketSystem system, ProxyConnectInfo _proxy, OctoBuffer connectionLimiter) {
        Exchange socket;
        if (system.system.settings.enabled) {
            Log.logWithLevel("Connect: " + this + " with " + _proxy, 15, "socksys");
        }
        // Three paths: no proxy info fails at once with status 40027, a proxied route tunnels via
        // CONNECT to the endpoint string, and a direct route connects after a port check.
        if (_proxy == null) {
            socket = Exchange.createFailed(system, this, 40027);
        } else if (_proxy.isProxied()) {
            String forwardAddress = address.toString();
            socket = connectViaProxy(system, this, forwardAddress, _proxy, connectionLimiter);
        } else {
            socket = new Exchange(system, this, connectionLimiter);
            // Rejects ports outside 0..65535. For example 70000 has bits above 0xFFFF set and
            // fails with 40003, as does any negative port.
            if ((address.getPort() & ~0xFFFF) != 0) {
                Log.logWithLevel("Cannot connect to " + this + ": bad port number", 15, "socksys");
                socket.failWithStatus(40003);
            } else {
                Runnable resultNotifier = new ResultNotifier(system, socket, _proxy, this);
                // Without a proxy scheduler on the stream manager the notifier runs synchronously;
                // otherwise it is scheduled for this socket.
                if (system.system.proxy == null) {
                    resultNotifier.run();
                } else {
                    system.system.proxy.schedule(socket, resultNotifier);
                }
            }
        }
        return socket;
    }

    /** Adds this address's attributes to the configuration when the context matches.
      */
    public final void addConfig(AbstractConnectionMethod context, XmlElement parent) {
        // A compatible context has this address's ipp, reuseAddr and flagged attributes written
        // straight onto the parent element.
        if (context.isCompatibleWith(this)) {
            fromAddressList(parent);
            addFlagged(parent.getAttributeMap());
        } else {
            super.addConfig(context, parent);
        }
    }

    protected final boolean isSameKind(Object o) {
        return o instanceof TcpAddress && address.sameEndpointAs(((TcpAddress)o).address);
    }

    public final int rank() {
        return 60;
    }

    public final int underlyingMethodMask() {
        return 0x02;
    }

    public final String describe() {
        // Port 80 uses the endpoint's address string; other ports use its full string form.
        return address.getPort() == 80 ? "http://" + address.toAddressString() : "http://" + address;
    }

    public final boolean hasUnderlyingFlag() {
        return address.getPort() == 0;
    }
 
    public final Endpoint rootMethod() {
        return address;
    }

    public final int hashCode() {
        return address.hashCode() ^ 0x9FE28A62;
    }

    public final AbstractConnectionMethod parent() {
        return null;
    }
}
