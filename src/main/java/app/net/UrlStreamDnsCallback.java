package app.net;

import app.operation.HostLookupOperation;

/**
 * Runs when the lookup of a stream's symbolic target has succeeded: the stream opens its connection
 * to the first resolved address on the requested port; with no address it fails with 40017.
 */
public final class UrlStreamDnsCallback implements Runnable {
  final HttpUrlStream owner;
  private final HostLookupOperation lookup;
  private final HostAndPort endpoint;

  UrlStreamDnsCallback(HttpUrlStream owner, HostLookupOperation lookup, HostAndPort endpoint) {
    this.owner = owner;
    this.lookup = lookup;
    this.endpoint = endpoint;
  }

  @Override
  public final void run() {
    if (this.owner.isShutDown()) return;
    IpAddress address = this.lookup.getFirstAddress();
    if (address == null) {
      this.owner.shutdownWithCode(40017);
    } else {
      HttpUrlStream.startOpenConnection(this.owner, new TcpAddress(new Endpoint(address, this.endpoint.getPort())));
    }
  }
}
