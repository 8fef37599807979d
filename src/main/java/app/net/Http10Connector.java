/*
 * Transport that layers an HTTP/1.0 POST-based stream over an HttpAddress delegate. Listening
 * opens the delegate under its path plus "/init" and passes incoming headers to a HeaderHandler
 * that is tied to the new listener socket. Connecting sends a POST to "/init/<millis>" and queues
 * an Http10ConnectCompletion on the delegate's response handler. Rank, hash, kind equality and
 * parent all derive from the delegate. withFilter builds a new connector only when the rewriter
 * changes the delegate or the attributes.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.core.Tasks;
import app.xml.XmlElement;

public final class Http10Connector extends Transport
{
    @Override
    public final BodyHolder createStream(final SocketSystem socketSystem)
    {
        if (socketSystem.system.settings.enabled) Log.logWithLevel("Listen: " + this, 15, "socksys");
        final ListenerSocket wrapStream = new ListenerSocket(socketSystem, this);
        // The delegate's address is copied with "/init" appended to its path, keeping its owner,
        // host name and requirements. The HeaderHandler is given both this connector and the
        // listener socket being returned.
        wrapStream.attachListener(new HttpAddress((delegate.owner), delegate.path + "/init", delegate.hostName, delegate.requirements).open(socketSystem, new HeaderHandler(this, socketSystem, wrapStream)), "base-http", false);
        return wrapStream;
    }
    
    @Override
    public final Transport withFilter(final Rewriter rewriter)
    {
        final HttpAddress newDelegate = rewriter.rewriteA(delegate);
        final ValueMap newFilter = rewriter.rewriteTerm(this);
        // The check is by reference, so a rewriter that returns an equal but new delegate still
        // produces a new connector.
        if (newDelegate == delegate && newFilter == attributes) return this;
        return new Http10Connector(newDelegate, newFilter);
    }
    
    @Override
    protected final XmlElement buildElement(final ObjectHashMap attributes)
    {
        XmlElement result = delegate.buildConfig();
        // With no extra attributes, an "http" element is relabelled in place as "http10stream".
        // Otherwise the delegate's element becomes the only child of a new "http10stream" element
        // that carries the attributes.
        if (attributes.isEmpty() && result.getName() == "http")
        {
            result.describe("http10stream");
        }
        else
        {
            final LinkedList children = new LinkedList();
            children.add(result);
            result = new XmlElement("http10stream", attributes, children);
        }
        return result;
    }
    
    @Override
    public final Appender transform(final Appender by)
    {
        // The delegate's rendering is suffixed with ":http10".
        return delegate.transform(by).appendStringOrNull(":http10");
    }
    
    @Override
    public final Exchange connect(final SocketSystem socketSystem, final ProxyConnectInfo proxyInfo, final OctoBuffer contents)
    {
        if (socketSystem.system.settings.enabled) Log.logWithLevel("Connect: " + this, 15, "socksys");
        final Exchange octoStream = new Exchange(socketSystem, this);
        // The wall-clock millisecond count is the connection ID and becomes the last path segment,
        // e.g. 12345 gives "/init/12345"; it also tags the log line below.
        final String connectId = Long.toString(MonotonicClock.wallClockMillis());
        final HttpRequestHeader request = new HttpRequestHeader();
        request.setMethod("POST");
        request.setHeader(HeaderName.cacheControl, "no-cache");
        // The octo-accept header's value is the name of the client-ID header.
        request.setHeader(Http10Connector.acceptHeader, Http10Connector.clientIdHeader .toString());
        request.setVersion("HTTP/1.0");
        request.setFile("/init/" + connectId);
        // With no initial contents the request goes out with an explicit Content-Length of 0. This
        // matches the ALLOW_EMPTY_POST attribute that the public constructor ensures on the
        // address.
        if (contents != null) request.setBody(contents);
        else request.setContentLength(0L);
        Log.logWithLevel("Connect (" + connectId + "): " + this + ", sending POST message with Content-Length " + request.getBodyLength(), 15, "socksys");
        final DigestHandler responseHandler = delegate.connect(socketSystem, proxyInfo, request);
        // The exchange receives the response handler wrapped by Tasks.checked. The handler in turn
        // receives the completion task, which gets the exchange, handler, proxy info and connect
        // ID.
        octoStream.addRunnable(Tasks.checked(responseHandler));
        responseHandler.addRunnable(new Http10ConnectCompletion(this, octoStream, responseHandler, proxyInfo, connectId));
        return octoStream;
    }
    
    private Http10Connector(final HttpAddress address, final ValueMap filterMap) {
		super(filterMap);
		this.delegate = address;
	}
    
    public Http10Connector(HttpAddress address) {
		// ALLOW_EMPTY_POST is set to TRUE only when the address lacks that attribute, so an
		// existing value, even FALSE, is kept. The filter map starts as null.
		this((address.getAttribute(AddressProperty.ALLOW_EMPTY_POST) != null) ? address : address.with(new ValueBinding(Boolean.TRUE, AddressProperty.ALLOW_EMPTY_POST)), null);
	}
    
    @Override
    protected final boolean isSameKind(final Object object) {
        if (!(object instanceof Http10Connector)) return false;
        final Http10Connector other = (Http10Connector)object;
        // Only the delegates are compared; filter attributes take no part.
        return delegate.equals(other.delegate);
    }
    
    @Override
    public final int rank() {
        // The rank sits 300 above the delegate's, e.g. a delegate ranked 10 gives 310, so under
        // ascending rank ordering this connector comes after its own delegate.
        return delegate.rank() + 100 + 200;
    }
    
    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps the hash different from the delegate's own while still
        // depending only on it.
        return delegate.hashCode() ^ 0x124937;
    }
    
    @Override
    public final AbstractConnectionMethod parent() {
        return delegate;
    }
    
    final static HeaderName clientIdHeader;
    final static HeaderName acceptHeader = HeaderName.intern("octo-accept");
   
    protected HttpAddress delegate;
    
    static {
    	clientIdHeader = HeaderName.intern("octo-http10-clientid");
	}

}
