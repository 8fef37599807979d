package app.net;

public final class PrefixgramAttach extends PrefixgramBase {

  final SocksRoute owner;

  PrefixgramAttach(SocksRoute socksRoute,
      PrefixgramBase base,
      AbstractRoute abstractRoute,
      SocketSystem system,
      ProxyConnectInfo proxy) {
    super(base, abstractRoute, system, proxy);
    owner = socksRoute;
  }

  @Override
  protected final void attachTo(DatagramSocketBase socket) {
    // Logged only when verbose flags are on.
    if (net.flags.verbose) {
      Log.logWithLevel("Creating prefixgram dispatcher at " + socket.getPacket(), 15, "socksys");
    }

    // Register a dispatcher for the socket, keyed by its remote address.
    PrefixDispatcher dispatcher = new PrefixDispatcher(route, socket);

    // Writes to the dispatcher map hold net.lock.
    synchronized (net.lock) {
      net.dispatchers.put(socket.getPacket(), dispatcher);
    }
  }
}
