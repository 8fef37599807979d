/*
 * Deferred connect step for an HttpAddress: when run, it takes the first address from a host
 * lookup and starts a direct TCP connection through the given DigestHandler, carrying the supplied
 * request buffer.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.HostLookupOperation;

public final class ConnectAttemptTask implements Runnable {
  @Override
  public final void run() {
    // A connection that is already shut down is left alone, so a late run has no effect.
    if (!this.connection.isShutDown()) {
      IpAddress address;
      if ((address = this.resolverSource.getFirstAddress()) == null) {
        // An empty lookup result ends the connection with code 40017.
        this.connection.shutdownWithCode(40017);
      } else {
        TcpAddress target = new TcpAddress(new Endpoint(address, this.endpoint.getPort()));
        // The connection gets a new HttpAddress for the resolved target, with the owner's path and
        // attributes, before the connect starts.
        this.connection.setAddress(new HttpAddress(target, this.owner.path, this.owner, this.owner.attributes, (byte)0));
        HttpAddress.startConnect(this.owner, this.connection, target, ProxyConnectInfo.DIRECT, this.request);
      } 
    } 
  }

  ConnectAttemptTask(HttpAddress owner, DigestHandler connection, HostLookupOperation resolverSource, HostAndPort endpoint, OctoBuffer request) {
    this.owner = owner;
    this.connection = connection;
    this.resolverSource = resolverSource;
    this.endpoint = endpoint;
    this.request = request;
  }

  final HttpAddress owner;

  private final DigestHandler connection;

  private final HostLookupOperation resolverSource;

  private final HostAndPort endpoint;

  private final OctoBuffer request;
}
