package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.core.Tasks;
import app.xml.XmlElement;

/**
 * Transport that runs an HTTP/1.1 stream over a wrapped HttpAddress (the "httpstream" element), the
 * counterpart of Http10Connector. Listening serves the handshake on the address path plus "/init"
 * (HttpHandshakeStream); connecting POSTs the magic bytes and the protocol version there and, on
 * a good answer, completes with an HttpStreamSocket on the path plus "/" and the handshake ID
 * (HttpStreamHandshakeTask).
 */
public final class HttpStreamConnector extends Transport
{
    /** The highest protocol version this side speaks. */
    static final int VERSION = 2;

    /** Starts every handshake body: 'n' and a byte outside ASCII, as HttpHandshakeStream checks. */
    private static final byte[] MAGIC = { (byte) 'n', (byte) 0xb7, (byte) 'h', (byte) 's' };

    final HttpAddress address;

    public HttpStreamConnector(final HttpAddress address)
    {
        this(address, null);
    }

    HttpStreamConnector(final HttpAddress address, final ValueMap attributes)
    {
        super(attributes);
        this.address = address;
    }

    static byte[] magicBytes()
    {
        return MAGIC;
    }

    @Override
    public final BodyHolder createStream(final SocketSystem socketSystem)
    {
        if (socketSystem.system.settings.enabled) Log.logWithLevel("Listen: " + this, 15, "socksys");
        final HttpAddress init = new HttpAddress((address.owner), address.path + "/init", address.hostName, address.requirements);
        final HttpHandshakeStream stream = new HttpHandshakeStream(this, socketSystem, init);
        stream.attachListener(init.open(socketSystem, stream), "base-http", false);
        return stream;
    }

    @Override
    public final Exchange connect(final SocketSystem socketSystem, final ProxyConnectInfo proxyInfo, final OctoBuffer contents)
    {
        if (socketSystem.system.settings.enabled) Log.logWithLevel("Connect: " + this, 15, "socksys");
        final Exchange stream = new Exchange(socketSystem, this);
        // The body is the magic bytes, the highest version we speak, then any initial payload,
        // which the listening side hands to the new stream.
        final OctoBuffer body = new OctoBuffer();
        body.write(MAGIC, 0, MAGIC.length);
        body.write(VERSION);
        if (contents != null) body.writeFrom(contents);
        final HttpRequestHeader request = new HttpRequestHeader();
        request.setMethod("POST");
        request.setHeader(HeaderName.cacheControl, "no-cache");
        request.setVersion("HTTP/1.1");
        request.setFile(address.path + "/init");
        request.setBody(body);
        final UrlLoader loader = address.createLoader(socketSystem, proxyInfo, request);
        stream.addRunnable(Tasks.checked(loader));
        loader.addRunnable(new HttpStreamHandshakeTask(this, stream, loader));
        loader.start();
        return stream;
    }

    @Override
    public final Transport withFilter(final Rewriter rewriter)
    {
        final HttpAddress newAddress = rewriter.rewriteA(address);
        final ValueMap newAttributes = rewriter.rewriteTerm(this);
        // Unchanged rewrites give this same instance, as in Http10Connector.
        if (newAddress == address && newAttributes == attributes) return this;
        return new HttpStreamConnector(newAddress, newAttributes);
    }

    @Override
    protected final XmlElement buildElement(final ObjectHashMap attributes)
    {
        XmlElement result = address.buildConfig();
        if (attributes.isEmpty() && result.getName() == "http")
        {
            result.describe("httpstream");
        }
        else
        {
            final LinkedList children = new LinkedList();
            children.add(result);
            result = new XmlElement("httpstream", attributes, children);
        }
        return result;
    }

    @Override
    public final Appender transform(final Appender by)
    {
        return address.transform(by).appendStringOrNull(":httpstream");
    }

    @Override
    protected final boolean isSameKind(final Object object)
    {
        return object instanceof HttpStreamConnector && address.equals(((HttpStreamConnector) object).address);
    }

    @Override
    public final int rank()
    {
        // Ranked like Http10Connector, 300 above the bare address.
        return address.rank() + 300;
    }

    @Override
    public final int hashCode()
    {
        return address.hashCode() ^ 0x124938;
    }

    @Override
    public final AbstractConnectionMethod parent()
    {
        return address;
    }
}
