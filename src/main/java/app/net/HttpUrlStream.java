/*
 * Carries one HTTP request through to its response. onStart passes the original target to
 * followTarget. That step may take a cached redirection and decides whether the proxy is used. It
 * then calls addCheckedChild, which reuses the current or an idle pooled connection or opens a new
 * one, doing a DNS lookup first when needed. handleResponse retries or re-targets on interim, 407,
 * 408 and redirect codes. Otherwise it stores the response as output and runs completion; until
 * then, read handlers wait in flowControl.
 */
package app.net;

import app.core.ChainedException;
import app.core.OctoBuffer;
import app.core.StringFormatUtils;
import app.log.Platform;
import app.log.PlatformSettings;
import app.operation.HostLookupOperation;
import app.operation.HttpHeaderReader;
import app.collections.RingDeque;

/**
 * HTTP request stream: picks or opens a connection for its target, follows
 * redirects and handles proxy authentication.
 */
public final class HttpUrlStream extends ChannelBase {
  /**
   * Shared owner for streams built through the constructor that takes no HttpAddress.
   */
  private static final HttpAddress NON_HTTP_ADDRESS = new HttpAddress("", "(non-http/proxy)");
  final HttpRequestHeader requestHeaders;
  final SocketSystem client;
  final ProxyConnectInfo requestSpec;
  final UrlKey originalTarget;
  final boolean noBody;

  /**
   * The target we're trying to fetch, possibly after following redirects.
   */
  UrlKey target;

  /**
   * Whether the request uses a proxy.
   */
  boolean usesProxy;

  /**
   * The connection currently dedicated to this transfer.
   */
  OutgoingHttpConnection connection;

  /**
   * Whether {@link #connection} was taken from an "idle" queue ("keep-alive" connections)
   * or newly opened.
   */
  boolean reusedConnection;

  /**
   * While true, a non-407 response counts as the answer to a carrier request. The real request is
   * then resent instead of being delivered.
   */
  boolean dummyRequestPending;

  private PlatformSettings authScheme;

  private boolean forceClose;

  /**
   * Address of the remote side, taken from the first reused connection.
   */
  private IpAddress resolvedAddress;

  /**
   * Whether cached idle connections may be reused.
   */
  boolean retryable = true;

  /**
   * Whether proxy authentication should be attempted.
   */
  private boolean needsAuth;

  /**
   * If authentication has been tried.
   */
  private boolean authTried;

  /**
   * How many redirects have been followed.
   */
  private int redirectCount;

  /**
   * Read handler parked while no response exists; handleResponse moves it to the connection reader
   * and clears it.
   */
  private Stoppable flowControl;

  /**
   * Added to a reused connection's runnables and removed again when the connection is released.
   */
  private final Runnable resumeTask;

  /**
   * Creates an empty instance. Actual reading is set up by
   * {@link #onStart()}
   */
  private HttpUrlStream(SocketSystem system, HttpAddress owner,
                        UrlKey realTarget, ProxyConnectInfo requestSpec,
                        HttpRequestHeader requestHeaders) {
    super(system.settings, owner);
    resumeTask = new RecycleTask(this);
    this.client = system;
    this.requestSpec = requestSpec;
    this.requestHeaders = requestHeaders;
    this.originalTarget = realTarget;

    final String m = this.requestHeaders.getMethod();
    // The method is compared by reference with the literals, as are scheme and version strings
    // elsewhere in this class. Only those exact interned constants match.
    noBody = m == "HEAD" || m == "CONNECT";

    // A null spec shuts the stream down at once, and onStart checks again. Otherwise proxy
    // authentication is wanted only for an HTTP proxy or tunnel that has credentials.
    if (requestSpec == null) {
      shutdownWithCode(40027);
    } else {
      this.needsAuth =
              (requestSpec.httpProxy || requestSpec.proxyTunnel)
                      && requestSpec.auth != null;
    }
  }

  /**
   * Creates a stream ready to be started
   *
   * @param client indicates the settings to open subconnections with
   */
  public HttpUrlStream(SocketSystem client, HttpAddress owner,
                       ProxyConnectInfo requestSpec, HttpRequestHeader requestHeaders) {
    this(client, owner, new UrlKey(owner, requestHeaders), requestSpec, requestHeaders);
  }

  public HttpUrlStream(SocketSystem client, ProxyConnectInfo requestSpec,
                       HttpRequestHeader requestHeaders) {
    this(client, NON_HTTP_ADDRESS, new UrlKey(requestHeaders), requestSpec, requestHeaders);

    // This constructor requires a proxied spec; the assertion fires otherwise.
    if (!requestSpec.isProxied()) {
      Assert.assertThat(false,
              "vendor.socket3.http.client.OctoURLStreamImpl.java(OctoURLStreamImpl.java:87)");
    }
  }

  /**
   * Attaches a connection to the given target, reusing a cached one when possible.
   */
  private void addCheckedChild(Transport target) {
    OctoBuffer firstRequestBody = null;
    // Every new attempt starts with no carrier request pending.
    dummyRequestPending = false;
    if (connection != null) {
      // The current connection is kept only when it has no notice and goes to the same transport;
      // otherwise it is released before another is sought.
      if (connection.notice == null
              && connection.address.equals(target)) {
        reusedConnection = true;
        attachConnection();
        return;
      } else {
        releaseConnection();
      }
    }
    // Idle connections are looked up by target unless a 408 has turned reuse off.
    if (retryable && client.connector != null) {
      final RingDeque list = (RingDeque) client
              .connector.handles.transform(target);
      OutgoingHttpConnection conn;
      if (list == null) {
        conn = null;
      } else if (!list.isEmpty()) {
        // Entries are taken from the end of the list. The loop stops at the first entry still
        // running, or when the list empties; in that case the entry just taken is kept and the
        // target's key is removed.
        do {
          conn = (OutgoingHttpConnection) list.removeLast();
          conn.pendingSocket = null;
          if (list.isEmpty()) {
            client.connector.handles.remove(target);
            break;
          }
        } while (!conn.isStillRunning());
      } else {
        Log.logWithLevel("Found empty list in cachedConnections for " + target, 5, "HTTPstack");
        client.connector.handles.remove(target);
        conn = null;
      }
      connection = conn;
      if (connection != null) {
        reusedConnection = true;
        // Remembered only from the first reused connection.
        if (resolvedAddress == null) resolvedAddress = connection.socket.getRemoteEnd().rootMethod().getAddress();
        connection.addRunnable(resumeTask);
        attachConnection();
        return;
      }
    }
    // Non-TCP targets get the serialized request up front when the body is at most 1000 bytes. A
    // 1000-byte body goes with the connect; a 1001-byte one does not.
    if (!(target instanceof TcpAddress)
            && !(target instanceof TcpDestination)
            && requestHeaders.getBodyLength() <= 1000) {
      final OctoBuffer bytes = buildRequest().serialize();
      firstRequestBody = bytes;
    }

    // Through a proxy, the target already is the proxy address, so the exchange is opened with the
    // direct spec.
    final Exchange s = target.connect(client,
                                       usesProxy ? ProxyConnectInfo.DIRECT : requestSpec, firstRequestBody);
    // A DNS lookup comes first only for a direct TcpDestination whose exchange can resolve but has
    // not yet; the lookup's callback carries on from there.
    if (!usesProxy && s.canResolve() && !s.isResolved()
            && target instanceof TcpDestination) {
      // resolve the host name before connecting
      final HostAndPort q = ((TcpDestination) target).address;
      final HostLookupOperation op = new HostLookupOperation(context, q);
      chainNamed(op, new UrlStreamDnsCallback(this, op, q), "dns");
    } else {
      chainNamed(s, new StreamStarter(this, s, target, firstRequestBody), "connect");
    }
  }

  private void followTarget(UrlKey target) {
    if (isShutDown()) return;
    // GET and HEAD first consult cached redirections; a hit is followed and counts toward the
    // redirect limit.
    if (requestHeaders.isGetOrHead() && client.connector != null) {
      final ExpiringSession resp =
              (ExpiringSession) client.connector.expiring.transform(target);
      if (resp != null) {
        Log.logWithLevel(("Use cached redirection " + target + " -> " + resp),
                15, "HTTPstack");
        followRedirect(resp);
        return;
      }
    }
    this.target = target;
    // The proxy is used for direct targets, or for any target with a scheme when an HTTP proxy is
    // configured.
    usesProxy = this.target.isDirect()
            || requestSpec.httpProxy && this.target.scheme != null;
    if (usesProxy) {
      addCheckedChild(new TcpAddress(requestSpec.proxyAddress));
    } else if (this.target.connector != null) {
      addCheckedChild(this.target.connector);
    } else if (this.target.scheme != "http://") {
      Log.logWithLevel(this + " cannot late-resolve IPs for " + this.target.scheme,
              12, "HTTPstack");
      shutdownWithCode(40009);
    } else {
      try {
        final UrlKey t = this.target;
        final HostAndPort hostPort;
        if (t.scheme == "http://") {
          // Port 80 is used for plain HTTP.
          hostPort = new HostAndPort(80, t.host);
        } else {
          if (t.scheme != "https://") {
            throw new ChainedException("cannot express " + t.connector + " as hostname:port");
          }
          hostPort = new HostAndPort(443, t.host);
        }
        addCheckedChild(new TcpDestination(hostPort));
      } catch (ChainedException e) {
        Log.logWithLevel(this + " cannot interpret host part \""
                                    + this.target.host + "\"",
                12, "HTTPstack");
        shutdownWithCode(40037);
      }
    }
  }

  private void followRedirect(ExpiringSession target) {
    // Each redirect allows a fresh proxy authentication attempt. Counts 1 to 6 are followed; the
    // seventh ends the stream with 40029.
    authTried = false;
    if (++redirectCount > 6) {
      Log.logWithLevel(this + ": has met " + redirectCount + " redirects; giving up!",
              12, "HTTPstack");
      shutdownWithCode(40029);
    } else followTarget((UrlKey) target);
  }

  /**
   * Sends the request on {@link #connection}.
   */
  private void attachConnection() {
    // A fresh header is built for each send, so host, authorization and keep-alive match the
    // current target and connection.
    final HttpRequestHeader req = buildRequest();
    connection.registerReader(req);
    connection.setOwner(this);
  }

  private HttpRequestHeader buildRequest() {
    // Proxy credentials are picked once per target. authTried blocks a second try until a redirect
    // or a 408 retry resets it.
    if (needsAuth && needsNtlmAuth()) {
      authTried = true;
      if (requestSpec.auth != null) {
        authScheme = requestSpec.auth.getSettings();
      } else {
        authScheme = Platform.getPlatform().getSettings();
      }
      setAuthenticator(authScheme);
      Log.logWithLevel(this + " cannot create authentication instance",
              12, "HTTPstack");
    }
    final String path = this.target.path;
    final HttpRequestHeader copy = new HttpRequestHeader(requestHeaders);
    copy.setHeader(HeaderName.host, this.target.host);
    if (usesProxy && this.target.scheme != null) {
      copy.setFile(this.target.scheme
              + this.target.host + path);
    } else {
      copy.setFile(path);
    }
    if (this.target.scheme != null) copy.ensureUserAgent();
    final String auth = (String) address.getAttribute(AddressProperty.AUTHORIZATION);
    if (auth != null) {
      // An octodigest: value is split on ':' into a digest header. Three parts pass two values;
      // four or more pass three and ignore the rest; fewer add no header. Any other value is sent
      // unchanged as Authorization.
      if (auth.startsWith("octodigest:")) {
        final String[] s = StringFormatUtils.split(auth, ':', true);
        if (s.length == 3) {
          new DigestAuthenticator(context, s[1], s[2])
                  .addDigestHeader(copy);
        } else if (s.length >= 4) {
          new DigestAuthenticator(context, s[1], s[2], s[3])
                  .addDigestHeader(copy);
        }
      } else {
        copy.addHeader(HeaderName.authorization, auth);
      }
    }
    // HTTP/1.0 requests go out as HTTP/1.1.
    if (copy.getVersion() == "HTTP/1.0") {
      copy.setVersion("HTTP/1.1");
    }
    copy.normalizeConnection();
    // Keep-alive is requested unless the current connection is already persistent.
    if (connection == null || !connection.persistent) {
      copy.addHeader(HeaderName.connection, "keep-alive");
    }
    return copy;
  }

  private void setAuthenticator(PlatformSettings scheme) {
    authScheme = scheme;
  }

  /**
   * These static entry points give other classes in this package access to a stream's private
   * steps and state.
   */
  static Runnable getResumeTask(HttpUrlStream stream) {
    return stream.resumeTask;
  }

  static void finishSetup(HttpUrlStream stream) {
    stream.attachConnection();
  }

  static HttpResponse getResponse(HttpUrlStream stream) {
    return stream.output;
  }

  static void startOpenConnection(HttpUrlStream stream, Transport target) {
    stream.addCheckedChild(target);
  }

  static boolean continueHandshake(HttpUrlStream stream, OutgoingHttpConnection connection, String label) {
    return stream.takeOverWithLabel(connection, label);
  }

  private boolean needsNtlmAuth() {
    // Proxy authentication is due only once per target, and not on a connection that has finished.
    return usesProxy && !authTried
                   && (connection == null || !connection.finished);
  }

  /**
   * Releases and clears {@link #connection}.
   */
  private void releaseConnection() {
    if (connection != null) {
      // The resume task is detached before the connection is handed to connect. The field is then
      // cleared, so a second call does nothing.
      connection.removeRunnable(resumeTask);
      connection.connect();
      connection = null;
    }
  }

  @Override
  protected final void onStart() {
    if (requestSpec == null) {
      shutdownWithCode(40027);
    } else {
      followTarget(originalTarget);
    }
  }

  @Override
  public final boolean isReading() {
    // Before a response, reading is reported while a read handler is parked. Afterwards the
    // connection's reader decides; without a connection the answer is false.
    boolean result = false;
    if (output == null) {
      if (flowControl != null) result = true;
    } else if (connection != null)
      result = connection.reader.isReading();
    return result;
  }

  @Override
  public final int read(OctoBuffer data, int maxbytes) {
    final OutgoingHttpConnection conn = connection;
    // Nothing is read until a response exists and a connection is attached.
    return output != null && conn != null
           ? conn.reader.read(data, maxbytes)
           : 0;
  }

  @Override
  public final String formatName(String prefix) {
    String q;
    if (originalTarget == null) {
      q = prefix + requestHeaders.getMethod() + " " + requestHeaders.getFile();
    } else {
      final UrlKey o = originalTarget;
      final String method = this.requestHeaders.getMethod();
      if (o.scheme != null) {
        q = prefix + method + " " + o.scheme + o.host + o.path;
      } else if (o.connector == null) {
        q = prefix + method + " " + o.path;
      } else {
        q = prefix + method + " " + o.connector.describe()
                    + o.path;
      }
    }
    return q;
  }

  @Override
  public final void setReadHandler(Stoppable rhd) {
    // Until a response exists, the handler is parked in flowControl for handleResponse to install.
    if (output != null && connection != null) {
      connection.reader.setReadHandler(rhd);
    } else {
      flowControl = rhd;
    }
  }

  final void handleResponse(final HttpResponse resp) {
    forceClose |= connection.finished;
    final int code = resp.formatPragmas();
    Log.logWithLevel(this + " got " + resp.contentLengthLine(),
            15, "HTTPstack");
    // interim 1xx responses are not handed on
    if (code >= 100 && code <= 199) {
      // A 101 marks the connection and is then delivered like a final response. Other 1xx codes
      // wait for the next response on the same connection when mode allows; otherwise they end the
      // stream with 40018.
      if (code == 101) {
        // 101 — Switching Protocols
        connection.notice = "remote switched protocols";
      } else if (mode.decide(true)) {
        connection.setOwner(this);
        return;
      } else {
        shutdownWithCode(40018);
        return;
      }
    }
    // A 407 with an NTLM challenge, while authentication is still due and mode allows, is retried
    // on the same transport with authentication on. Any other 407 falls through and is delivered.
    if (code == 407) {
      dummyRequestPending = false;
      if (needsNtlmAuth() && "NTLM".equals(resp.getHeader(PlatformSettings.DEFAULT_TYPE))
                  && mode.decide(true)) {
        needsAuth = true;
        addCheckedChild(connection.address);
        return;
      }
    } else if (dummyRequestPending) {
      Log.logWithLevel(this + " ignores good response to a dummy carrier request",
              15, "HTTPstack");
      needsAuth = false;
      addCheckedChild(connection.address);
      return;
    }
    dummyRequestPending = false;
    switch (code) {
      // 303, 304 and 305 are delivered as the result and never followed.
      case 304: // 304 — Not Modified
      case 305: // 305 — Use Proxy
        break;
      case 303: // 303 — See Other
        break;
      case 408: // 408 — Request Timeout
        // On a reused connection, a 408 is retried on a new connection to the same address, with
        // idle reuse off and authentication reset. On a fresh connection it is delivered.
        if (reusedConnection) {
          connection.notice = "server sent 408";
          final Transport address = connection.address;
          releaseConnection();
          retryable = false;
          // reset NTLM auth
          authTried = false;
          addCheckedChild(address);
          return;
        }
        break;
      default:
        // Only 300 to 302 and 306 to 399 reach this point as redirects.
        boolean followRedirect =
                code >= 300 && code <= 399 &&
                        code != 304 && code != 305;
        // Redirects are not followed for direct targets.
        if (followRedirect && !target.isDirect()) {
          try {
            final ExpiringSession redirection = new ExpiringSession(context, resp);
            // mode decides whether to follow, given whether the method is GET or HEAD. Only those
            // methods, with an expiry still ahead, store the redirection under the current target
            // for followTarget to reuse.
            if (mode.decide(requestHeaders.isGetOrHead())) {
              Log.logWithLevel(this + ": follow " + code + " -> " + redirection,
                      15, "HTTPstack");
              if (requestHeaders.isGetOrHead() && redirection.expiry > context.currentMillis()) {
                redirection.origin = target;
                client.getConnector().expiring.putWithTimeout(target, redirection, redirection.expiry);
              }
              followRedirect(redirection);
              return;
            }
          } catch (ChainedException e) {
            // A redirect that cannot be parsed is delivered as the output.
            Log.logWithLevel(this + " failed to parse redirect: " + e.getMessage(),
                    12, "HTTPstack");
          }
        }
    }
    if (connection == null) {
      Assert.assertThat(false,
              "vendor.socket3.http.client.OctoURLStreamImpl.java(OctoURLStreamImpl.java:530)");
    }
    if (resp == null) {
      Assert.assertThat(false,
              "vendor.socket3.http.client.OctoURLStreamImpl.java(OctoURLStreamImpl.java:531)");
    }
    output = resp;
    if (buffers != null) {
      connection.socket.handleControl(9, buffers);
      connection.notice = "we installed special flow control";
    }
    // A handler parked before the response moves to the connection reader before completion runs.
    if (flowControl != null) connection.reader.setReadHandler(flowControl);
    flowControl = null;
    completion.run();
  }

  @Override
  public final void clearReadHandler(Stoppable rhd) {
    // Before a response, this clears the parked handler whichever handler is passed in.
    if (output != null && connection != null)
      connection.reader.clearReadHandler(rhd);
    else flowControl = null;
  }

  @Override
  public final long getSize() {
    // Valid only after handleResponse has set output.
    return output.parseKeepAlive(requestHeaders.getMethod());
  }

  @Override
  public final String getLabel() {
    // Proxy-host addresses are labelled by host name, others by their owner.
    return address.usesProxyHost()
           ? ("http/dns:" + address.hostName)
           : address.owner.toString();
  }

  @Override
  public final ElementResolver createChannel() {
    final HttpHeaderReader reader;
    // The reader is handed out only once a response exists, and the connection notice records that
    // fact; otherwise null is returned.
    if (output != null && connection != null) {
      connection.notice = "OperationReadHttpHeaders escaped";
      reader = connection.reader;
    } else
      reader = null;
    return reader;
  }

  @Override
  protected final void onDestroy() {
    // The connection is released before the base class tears down.
    releaseConnection();
    super.onDestroy();
  }
}
