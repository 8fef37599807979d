/*
 * Describes an HTTP connection method layered over a Transport, with a normalized root path, an
 * optional host name and a nodelay requirements code. Derived copies from `with`, `withPath` and
 * `filter` keep host name and requirements while swapping transport, path or attributes. `connect`
 * picks one of three routes: a request tunnelled to an HTTP proxy (through AuthConnector when the
 * proxy needs credentials), host-name resolution by the proxy or by a HostLookupOperation, or a
 * plain connect over the owning transport. Each route serializes the request with `formatRequest`,
 * which rewrites the shared header only for the length of the serialization. `fixRequestUrl` runs
 * before every outgoing use to percent-encode the request file.
 */
package app.net;

import app.core.Tasks;
import app.log.Platform;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.ArrayUtil;
import app.core.BaseCodec;
import app.core.ChainedException;
import app.core.OctoBuffer;
import app.core.StringUtils;
import app.core.StrBuilder;
import app.xml.XmlElement;
import app.operation.HostLookupOperation;
import app.operation.SyncTSComponent;

/**
 * An HTTP address: a transport, a root path and an optional host name.
 */
public final class HttpAddress
        extends AbstractConnectionMethod {
    public final Transport owner;
    /**
     * Never null. Trailing slashes are stripped and a leading "/" is added unless the path is
     * empty, "?" or ":"; copies made by the private constructor keep whatever path they were
     * given.
     */
    public final String path;
    /**
     * Null when no host was given, because the public constructor turns an empty string into null.
     */
    public final String hostName;
    /**
     * Written out by `buildElement` as nodelay: 16 is read, 32 is write and 48 is both; 0 writes
     * nothing.
     */
    public final int requirements;

    /**
     * Copy constructor: takes the host name and requirements from `old` but the new transport,
     * path and attributes, and does not normalize the path.
     */
    private HttpAddress(Transport owner, String path, HttpAddress old, ValueMap g2) {
        super(g2);
        this.owner = owner;
        this.path = path;
        this.hostName = old.hostName;
        this.requirements = old.requirements;
    }

    /**
     * The copy the DNS fallback connects with: the same path and host name on a resolved
     * transport.
     */
    HttpAddress(Transport owner, String path, HttpAddress old, ValueMap g2, byte unused) {
        // The byte argument only selects this package-visible overload and is ignored.
        this(owner, path, old, g2);
    }

    /**
     * Addresses built this way have requirements 0, so no nodelay attribute.
     */
    private HttpAddress(Transport owner, String path, String req) {
        this(owner, path, req, 0);
    }

    /**
     * Example: "a/b//" loses both trailing slashes and becomes "/a/b"; "/" becomes ""; null
     * becomes "".
     */
    public HttpAddress(Transport owner,
            String path, String req, int otherOptions) {
        super(null);
        if (path != null) {
            // Repeats because several trailing slashes may be present, e.g. "x///" becomes "x".
            while (path.endsWith("/")) {
                path = StringUtils.dropSuffix(path, 1);
            }
            // "?" and ":" are kept bare, without a leading slash.
            if (path.length() > 0
                    && !path.startsWith("/")
                    && !path.equals("?")
                    && !path.equals(":")) {
                path = "/" + path;
            }
        } else {
            path = "";
        }

        // An empty host counts as absent, so `usesProxyHost` and the Host header fall back to the
        // transport.
        if (req != null && req.length() == 0)
            req = null;
        this.owner = owner;
        this.path = path;
        this.hostName = req;
        this.requirements = otherOptions;
    }

    public HttpAddress(Endpoint ipAddress, String path) {
        this (new TcpAddress(ipAddress), path, null);
    }

    public HttpAddress(Endpoint ipAddress, String path, String hostName) {
        this (new TcpAddress(ipAddress), path, hostName);
    }

    public HttpAddress(String uri, HostAndPort addr) {
        // The host text of `addr` is always kept as host name, even when it parsed as an IP
        // literal.
        this (resolveEndpoint(addr), uri, addr.toString());
    }

    public HttpAddress(String uri, String addr) {
        // The transport is built on Endpoint.UNSPECIFIED, so only the host name `addr` identifies
        // the target.
        this (Endpoint.UNSPECIFIED, uri, addr);
    }

    /**
     * Only a host that parses as a literal IpAddress gives a concrete endpoint with the given
     * port; any ChainedException falls back to Endpoint.UNSPECIFIED.
     */
    private static Endpoint resolveEndpoint(HostAndPort hap) {
        try {
            IpAddress ip = new IpAddress(hap.getHost());
            return new Endpoint(ip, hap.getPort());
        } catch (ChainedException e) {
            return Endpoint.UNSPECIFIED;
        }
    }

    /**
     * Returns this same object when neither the rewritten transport nor the attribute map differs
     * by reference, so an unchanged rewrite allocates nothing.
     */
    public final HttpAddress with(Rewriter extras) {
        Transport newOwner = extras.rewriteFlow(owner);
        ValueMap g2 = extras.rewriteTerm(this);
        if (newOwner != owner || g2 != this.attributes) {
            return new HttpAddress(newOwner, this.path, this, g2);
        } else {
            return this;
        }
    }

    /**
     * Always makes a new copy; the path is stored exactly as passed, without the normalization of
     * the public constructor.
     */
    public final HttpAddress withPath(String path) {
        return new HttpAddress(this.owner, 
                path, this, this.attributes); 
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap attributes) {
        // "root" is always written, as the empty string when there is no path.
        XmlElement element = new XmlElement("http", attributes);
        element.setAttribute("root", this.path);
        if (this.hostName != null) {
            element.setAttribute("host", this.hostName);
        }
        switch (this.requirements) {
            case 0:
                break;
            case 16:
                element.setAttribute("nodelay", "read");
                break;
            case 32:
                element.setAttribute("nodelay", "write");
                break;
            case 48:
                element.setAttribute("nodelay", "both");
                break;
            // Any other code is logged at level 5 and produces no nodelay attribute.
            default:
                Log.logWithLevel("Strange requirements in XML-formatting of HTTP address: "
                        + this.requirements, 5, "socksys");
                break;
        }
        // When the host name alone identifies the target, the transport adds no configuration to
        // the element.
        if (!this.usesProxyHost()) {
            this.owner.addConfig(this, element);
        }
        return element;
    }

    public final HttpListenPoint open(SocketSystem s, TransportHandler handler) {
        if (s.system.settings.enabled) {
            Log.logWithLevel("Listen: " + this,
                    15, "socksys");
        }
        // Binds using this address's FILTER attribute, which may be null, then registers the
        // handler on the new listen point.
        HttpListenPoint listenPoint = DispatchHttp.bind
            (s, this, (ItemFilter)getAttribute(AddressProperty.FILTER));
        listenPoint.handle(handler);
        return listenPoint;
    }

    public final UrlLoader createLoader(SyncTSComponent initialEs, 
                HttpRequestHeader request) {
        SocketSystem s = initialEs.getTimeline();
        // The route picks the proxy information for this address; it may be null.
        return this.createLoader(s, s.system.getRoute().resolve
                (this), request);
    }

    public final UrlLoader createLoader(SocketSystem s, 
                ProxyConnectInfo prox, HttpRequestHeader request) {
        fixRequestUrl(request);
        // Only proxied loads are counted in the proxy statistics.
        if (prox != null)
            s.system.proxyStats.countDispatch();
        return new ResponseFetcher(connectStream(s, prox, request)); 
    }

    public final ChannelBase openStream(SyncTSComponent initialEs,
                HttpRequestHeader request) {
        SocketSystem s = initialEs.getTimeline();
        return this.connectStream(s, s.system.getRoute().resolve
                (this), request);
    }

    private ChannelBase connectStream(SocketSystem s, 
                ProxyConnectInfo prox, HttpRequestHeader request) {
        fixRequestUrl(request);
        // Only proxied streams are counted in the proxy statistics.
        if (prox != null)
            s.system.proxyStats.countStream();
        return ChannelBase.create(s, this, prox, request);
    }

    public final DigestHandler connect(SocketSystem s, 
                ProxyConnectInfo prox, HttpRequestHeader request) {
        fixRequestUrl(request);
        if (s.system.settings.enabled) {
            Log.logWithLevel("Connect: " + this + " with " + prox,
                    15, "socksys");
        }
        DigestHandler connection = new DigestHandler(s, this);
        // With no proxy information at all the connection fails at once with status 40027, but it
        // is still returned so callers get a handler to observe.
        if (prox == null)
            connection.failWithStatus(40027);
        else if (this.owner instanceof TcpAddress
                && prox.httpProxy) {
            TcpAddress target = new TcpAddress
                (prox.proxyAddress);
            OctoBuffer packet = formatRequest
                    (s.settings, prox, request);
            // Without proxy credentials the request goes straight to the proxy. With credentials,
            // AuthConnector receives a fresh direct connection to the proxy together with the
            // request and the handler.
            if (prox.auth == null) {
                this.connectTo
                    (connection, target, ProxyConnectInfo.DIRECT, packet);
            } else {
                AuthConnector task = new AuthConnector
                    (this, s, target.connect
                     (s, ProxyConnectInfo.DIRECT, null), prox, packet,
                     request, connection);
                task.start();
            }
        } else {
            // Formatted without proxy info, so the request line keeps only the path, not a full
            // URL.
            OctoBuffer packet = formatRequest
                    (s.settings, null, request);
            if (this.usesProxyHost()) {
                HostAndPort addr;
                try {
                    // Parse failure is logged, fails the handler with 40037 and returns early
                    // before any connect.
                    addr = new HostAndPort(80, this.hostName);
                } catch (ChainedException e) {
                    Log.logWithSource
                        (e, "Problems parsing hostname \""
                         + this.hostName + "\" for resolution", 
                         12, "socksys");
                    connection.failWithStatus(40037);
                    return connection;
                }
                // A name-resolving proxy gets the host text. Otherwise a HostLookupOperation
                // becomes a checked child of the handler, is started, and has ConnectAttemptTask
                // registered to continue with the resolved addresses.
                if (prox.resolvesNames) {
                    Exchange t = TcpAddress.connectViaProxy
                        (s, this.owner, addr.toString(),
                         prox, packet);
                    this.attach(connection, t);
                } else {
                    HostResolver resolver = Platform.getPlatform();
                    HostLookupOperation lookup 
                        = new HostLookupOperation
                        (s.settings, addr);
                    connection.addCheckedChild(lookup);
                    lookup.start();
                    lookup.addRunnable
                        (new ConnectAttemptTask(this, connection, lookup, 
                             addr, packet));
                }
            } else {
                // Plain case: connect over the owning transport, passing the proxy information
                // through.
                this.connectTo(connection, this.owner, prox, packet);
            }
        }

        return connection;
    }

    /**
     * Package-level entry to `connectTo` for code outside this instance.
     */
    static void startConnect(HttpAddress address, DigestHandler connection, Transport transport,
            ProxyConnectInfo prox, OctoBuffer packet) {
        address.connectTo(connection, transport, prox, packet);
    }

    private void connectTo(DigestHandler connection, Transport transport,
            ProxyConnectInfo prox, OctoBuffer packet) {
        // The exchange runs in the handler's own context.
        Exchange exchange = transport.connect
            (connection.context2, prox, packet); 
        this.attach(connection, exchange);
    }

    private void attach(DigestHandler connection,
            Exchange exchange) {
        // The exchange becomes a checked child of the handler, and a ConnectHandler registered on
        // it links its outcome back to the handler.
        connection.addCheckedChild
            (exchange);
        exchange.addRunnable(new ConnectHandler
                (this, connection, exchange));
    }

    /**
     * Returns null when there is no header. Otherwise it saves the file, version, Host, Connection
     * and Content-Encoding values, rewrites them, serializes, and then restores them. The caller's
     * header therefore only keeps the percent-encoding applied by `fixRequestUrl`.
     */
    private OctoBuffer formatRequest(SyncTSComponent initialEs,
                ProxyConnectInfo digestProvider, HttpRequestHeader requestLine) {
        OctoBuffer result = null;
        if (requestLine != null) {
            fixRequestUrl(requestLine);

            String method = requestLine.getFile();

            String oldHttpVersion = requestLine.getVersion();

            String hostHeader = requestLine.getHeader
                (HeaderName.host);
            String clientConnection = requestLine.getHeader
                (HeaderName.connection);
            String contentEncoding = requestLine.getHeader
                (HeaderName.contentEncoding);

            boolean useFullUrl = digestProvider != null;

            StrBuilder t = new StrBuilder();
            if (useFullUrl) {
                t.appendStringOrNull("http://");
                if (this.usesProxyHost()) {
                    t.appendStringOrNull(this.hostName);
                } else {
                    t.appendString(this.owner.rootMethod().toString());
                }
            }
            t.appendStringOrNull(this.path);
            t.appendStringOrNull(method);
            requestLine.setFile(t.toString());

            // Host header: the configured host name, or else the transport's root method as text.
            requestLine.setHeader(HeaderName.host,
                    this.hostName != null ? this.hostName 
                        : this.owner.rootMethod().toString());

            // Only for a proxy with credentials is an HTTP/1.0 request sent as HTTP/1.1 with
            // "Connection: close" added; any other version is left as it is.
            boolean tryHttp11 = digestProvider != null
                && digestProvider.auth != null;

            if (tryHttp11) {
                String version = requestLine.getVersion();
                if (version != null
                        && version.equals("HTTP/1.0")) {
                    requestLine.setVersion("HTTP/1.1");
                    requestLine.addHeader(HeaderName.connection, "close");
                }
            }

            // The AUTHORIZATION attribute, e.g. the Basic value set by `fromLookup`, is applied to
            // the header before serialization.
            String credentials = (String)super.getAttribute
                (AddressProperty.AUTHORIZATION);
            if (credentials != null) {
                DigestHandler.handleSpec(initialEs, requestLine, credentials);
            }

            if (tryHttp11)
                result = requestLine.serialize();
            else
                result = requestLine.serialize();

            // `setHeaderOrRemove` drops a header whose saved value was null, so headers added
            // above do not linger.
            requestLine.setFile(method);
            requestLine.setVersion(oldHttpVersion);
            requestLine.setHeaderOrRemove(HeaderName.host,
                    hostHeader);
            requestLine.setHeaderOrRemove(HeaderName.connection,
                    clientConnection);
            requestLine.setHeaderOrRemove(HeaderName.contentEncoding,
                    contentEncoding);
        }
        return result;
    }

    private void fixRequestUrl(HttpRequestHeader requestLine) {
        // POST without a body only logs a warning at level 5, and only when the ALLOW_EMPTY_POST
        // attribute is absent.
        boolean needsLength = requestLine.getMethod()
            == "POST";
        if (needsLength && !requestLine.hasBody()
                && super.getAttribute(AddressProperty.ALLOW_EMPTY_POST) == null) {
            Log.logWithSource(requestLine, "POST with empty body does not work robustly!"
                    , 5, "socksys");
        }

        String orig = requestLine.getFile();
        String beautyfied = app.core.PercentEncoder.RESERVED.encode(orig);

        // The file is replaced and logged only when `encode` returns a different string object
        // from the one it was given.
        if (orig != beautyfied) {
            Log.logWithLevel("Request URL " + orig + " is not ASCII, correcting to " 
                    + beautyfied + "", 5, 
                    "socksys");
            requestLine.setFile(beautyfied);
        }
    }

    @Override
    public final Appender transform(Appender a) {
        if (this.usesProxyHost()) {
            a.appendStringOrNull(this.hostName);
        } else {
            this.owner.transform(a);
        }
        return a.appendStringOrNull("/HTTP").appendStringOrNull(this.path);
    }

    public final boolean usesProxyHost() {
        // True only for a TCP transport whose root address is the any-address and which has a host
        // name, so the name rather than the address identifies the target.
        return this.owner instanceof TcpAddress
            && this.hostName != null
            && this.owner.rootMethod().getAddress()
            .isAnyAddress();
    }

    /**
     * Returns one address per resolved IP, in shuffled order. A lookup with no results gives a
     * single address on IpAddress.ANY_V4.
     */
    public static HttpAddress[] fromLookup(HostLookupOperation name,
            HostAndPort addr) {
        String fullName = addr.getHost();
        int port = addr.getPort();

        // Credentials before an '@' in the host become a Basic authorization.
        int atIndex = fullName.indexOf('@');
        FieldBinding auth = null;
        if (atIndex >= 0) {
            String upw = fullName.substring(0, atIndex);
            atIndex++;

            fullName = fullName.substring(atIndex);
            String auth2 = "Basic " + BaseCodec.encodeBase64(BaseCodec.toBytes(upw));
            auth = new FieldBinding(auth2, AddressProperty.AUTHORIZATION);
        }

        IpAddress [] ips = name.getAllAddresses();
        if (ips.length == 0)
            ips = new IpAddress [] {IpAddress.ANY_V4};
        else 
            ArrayUtil.shuffle(ips);

        HttpAddress [] result = new HttpAddress [ips.length];

        for (int i = 0; i < ips.length; i++) {
            Endpoint configAddr = new Endpoint(ips[i], port);
            HttpAddress addr2 = new HttpAddress(configAddr, "", fullName);
            if (auth != null)
                addr2 = addr2.with(auth);
            String name2;
            if (ips.length == 1) {
                name2 = "http";
            } else {
                name2 = "http-" + ips[i].toString().replace('.', '-');
            }
            addr2 = addr2.with
                (new FieldBinding(name2,
                                  AddressProperty.SERVER_ID));
            result[i] = addr2;
        }

        return result;
    }

    @Override
    protected final boolean isSameKind(Object o) {
        // Equality covers transport, path and host name, with two null host names counting as
        // equal; attributes and requirements are not compared.
        return o instanceof HttpAddress
            && this.owner.equals(((HttpAddress)o).owner)
            && this.path.equals(((HttpAddress)o).path)
            && ((this.hostName == null && ((HttpAddress)o).hostName == null)
                    || (this.hostName != null
                        && this.hostName.equals
                        (((HttpAddress)o).hostName)));
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as `isSameKind`, so equal addresses hash alike; the constant
        // only shifts the value.
        int res = this.owner.hashCode() + this.path.hashCode();
        if (this.hostName != null) 
            res += 5 * this.hostName.hashCode();
        return res - 29934813;
    }

    @Override
    public final int underlyingMethodMask() {
        // Reports 4 for a TCP transport and otherwise the transport's own mask.
        return this.owner instanceof TcpAddress
            ? 4
            : this.owner.underlyingMethodMask();
    }

    /**
     * Rewrites the underlying transport and the attributes; an unchanged address is returned as
     * it is.
     */
    @Override
    public final HttpAddress filter(Rewriter rewriter) {
        Transport flow = rewriter.rewriteFlow(this.owner);
        ValueMap attrs = rewriter.rewriteTerm(this);
        return flow == this.owner && attrs == this.attributes ? this
                : new HttpAddress(flow, this.path, this, attrs);
    }

    @Override
    public final int rank() {
        // Always ranks 30 above its transport.
        return this.owner.rank() + 30;
    }

    @Override
    public final AbstractConnectionMethod parent() {
        return this.owner;
    }

    public final AbstractConnectionMethod derive(Rewriter extras) {
        return this.with(extras);
    }
}
