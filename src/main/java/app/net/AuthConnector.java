/*
 * Drives an HTTP request over a channel taken from a transport and reports the result to a digest
 * handler. onStart registers run with the transport and starts the transport and the handler as
 * children. run then either takes over the transport when it has no channel, or builds a request
 * header for the peer and chains an HttpAuthRequest followed by a FinishTask. onShutdown passes
 * the channel to setDigest on a final outcome; otherwise it calls onBegin on any channel and
 * aborts the handler with this component's shutdown reason.
 */
package app.net;

import app.operation.Completable;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownReasons;
import app.operation.TaskHost;
import app.core.OctoBuffer;

public final class AuthConnector extends SchedulingShutdown implements Runnable {
  Channel channel;
  HttpAuthRequest request;
  final HttpAddress peer;
  final Exchange transport;
  final ProxyConnectInfo policy;
  final OctoBuffer buffer;
  final HttpRequestHeader urlBuilder;
  final DigestHandler callback;

  AuthConnector(HttpAddress site, SocketSystem httpstack, Exchange transport,
      ProxyConnectInfo info, OctoBuffer buffer, HttpRequestHeader urlBuilder,
      DigestHandler callback) {
    super(httpstack.settings);
    this.peer = site;
    this.transport = transport;
    this.policy = info;
    this.buffer = buffer;
    this.urlBuilder = urlBuilder;
    this.callback = callback;
  }

  static Runnable asRunnable(AuthConnector connector) {
    // Uses status code 40001, the same code finishOk shuts down with.
    return connector.statusTask(40001);
  }

  static void connect(AuthConnector connector, Completable completable, Runnable completionCallback) {
    connector.chain(completable, completionCallback);
  }

  static boolean finishOk(AuthConnector connector) {
    return connector.shutdownWithCode(40001);
  }

  @Override
  protected final void onStart() {
    // Registered on the transport before the transport is started as a child.
    this.transport.addRunnable((Runnable) this);
    addChildAndRun(this.transport);
    addChildAndRun((TaskHost) this.callback);
  }

  @Override
  protected final void onShutdown() {
    if (isFinal()) {
      this.callback.setDigest(this.channel);
    } else {
      if (channel != null) channel.onBegin();
      this.callback.abortWith(ShutdownReasons.reasonOf(this));
    }
  }

  @Override
  public final void run() {
    this.channel = this.transport.getChannel();

    if (this.channel == null)
      takeOverWithLabel(this.transport, "authconnect");
    else {
      HttpRequestHeader requestHeader = new HttpRequestHeader();
      String host;
      // Through a proxy host, both the URL and the Host header use hostName. Otherwise the URL
      // uses the owner's rootMethod text, and the Host header takes hostName when it is non-null.
      if (this.peer.usesProxyHost()) {
        requestHeader.setFile("http://" + this.peer.hostName + "/");
        host = this.peer.hostName;
      } else {
        host = this.peer.owner.rootMethod().toString();
        requestHeader.setFile("http://" + host + "/");
        if (this.peer.hostName != null) host = this.peer.hostName;
      }
      requestHeader.setHeader(HeaderName.host, host);

      this.request = new HttpAuthRequest(this.channel, requestHeader, policy);
      chain(request, new FinishTask(this));
    }
  }
}
