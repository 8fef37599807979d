/*
 * Transport that puts a port number on top of another transport. Listening binds through
 * PrefixBinder and, for the placeholder port 99999, reports an endpoint with the assigned port.
 * Connecting writes the port into the outgoing prefix before handing over to the host. The
 * SYMMETRIC attribute wraps connections in an IndexedSender and adds "@" to the text form.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.xml.XmlElement;

public final class PortEndpoint extends Transport {

    /** The transport this transformation adds port too. */
    public final Transport host;
    /** The port used for the transformation. 99999 means the port is assigned when binding. */
    public final int port;

    /** Creates an endpoint with port p on the given transport. */
    public PortEndpoint(int p, Transport delegate1) {
        this(p, delegate1, (byte) 0);
    }

    private PortEndpoint(int p, Transport delegate1, byte unused) {
        super(null);
        this.host = delegate1;
        // Any port except 99999 is cut to 16 signed bits, so 70000 becomes 4464 and 40000 becomes
        // -25536.
        if (p != 99999) {
            p = (short) p;
        }
        this.port = p;
    }

    private PortEndpoint(Transport h, int p, ValueMap m1) {
        super(m1);
        this.host = h;
        this.port = p;
    }

    PortEndpoint(Transport h, int p, ValueMap m1, byte unused) {
        this(h, p, m1);
    }

    /**
     * Listens on this endpoint.
     */
    @Override
    public final BodyHolder createStream(SocketSystem context) {
        if (context.system.settings.enabled)
        {
            Log.logWithLevel("Listen: " + this, 0xF, "socksys");
        }
        final int[] registeredPort = new int[]{this.port};
        //The binder writes the assigned port back into registeredPort.
        final ListenerSocket ll = new PrefixedStream(this, context, this, registeredPort);
        PrefixBinder.bind(context, this.host, registeredPort, ll);
        // The concrete endpoint is reported only for a placeholder port whose host has no
        // placeholder flag of its own.
        if (this.port == 99999)
        {
            if (!this.host.hasUnderlyingFlag())
            {
                //Register the endpoint with the assigned port.
                ll.onResult(new PortEndpoint(this.host, registeredPort[0], this.attributes));
            }
        }
        return IpFilteredSocket.wrapWithFilter(this, ll);
    }

    @Override
    public final Transport withFilter(Rewriter df) {
        // Returns this unchanged when the rewriter leaves both the host and the attributes as they
        // are.
        final Transport delegate3 = df.rewriteFlow(this.host);
        final ValueMap attrs2 = df.rewriteTerm(this);
        return ((delegate3 == this.host && attrs2 == this.attributes) ? this : new PortEndpoint(delegate3, this.port, attrs2));
    }

    @Override
    final public Appender transform(Appender base) {
        // Renders the host's text followed by "[port]", or "[port@]" when secure. For example,
        // port 80 gives "...[80]".
        this.host.transform(base).appendChar('[').appendInt(this.port);
            if (isSecure())
            {
                base.appendChar('@');
            }
        return base.appendChar(']');
    }

    @Override
    final public Exchange connect(SocketSystem context, ProxyConnectInfo exch, OctoBuffer prefix) {
        if (context.system.settings.enabled)
        {
            Log.logWithLevel("Connect: " + this, 0xF, "socksys");
        }
        if (prefix == null) {
            prefix = new OctoBuffer();
        }
        // The port goes after any prefix bytes already passed in, before the host adds its own. In
        // a chain of port endpoints, the outer port is therefore written first.
        prefix.writeShort(this.port);
        final Exchange hw1 = this.host.connect(context, exch, prefix);
        hw1.setAddress(this);
        return isSecure() ? new IndexedSender(hw1, this) : hw1;
    }

    @Override
    final public boolean isSameKind(Object obj) {
        // True only for a PortEndpoint with the same port and an equal host; attributes are not
        // compared.
        if (obj instanceof PortEndpoint) {
            final PortEndpoint localAddress = (PortEndpoint) obj;
            if (this.port == localAddress.port) {
                return this.host.equals(localAddress.host);
            }
        }
        return false;
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap b1) {
        final XmlElement ge1 = new XmlElement("prefixstream", b1);
        // The port is stored under "prefix" in the element's attribute map.
        b1.put("prefix", Integer.toString(this.port));
        this.host.addConfig(this, ge1);
        return ge1;
    }

    @Override
    final public int rank() {
        // Each port layer ranks two above its host.
        return this.host.rank() + 2;
    }

    @Override
    final public boolean hasUnderlyingFlag() {
        // A placeholder port here, or a flag anywhere in the host chain, makes this true.
        return this.port == 99999 || this.host.hasUnderlyingFlag();
    }

    public final boolean isSecure() {
        return attributes.contains(AddressProperty.SYMMETRIC);
    }

    @Override
    public final int hashCode() {
        // By Java precedence, the host hash and the port shifted left by 7 are added first, and
        // the sum is then XORed with the constant.
        return this.host.hashCode() + (this.port << 7) ^ 0x33fb5c76;
    }

    @Override
    public final AbstractConnectionMethod parent() {
        return host;
    }

}
