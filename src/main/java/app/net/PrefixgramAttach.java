package app.net;

public final class PrefixgramAttach extends DispatcherCreator {

  final SocksRoute owner;

  PrefixgramAttach(SocksRoute socksRoute,
      DispatcherCreator base,
      AbstractRoute abstractRoute,
      SocketSystem system,
      ProxyConnectInfo proxy) {
    super(base, abstractRoute, system, proxy);
    owner = socksRoute;
  }

  @Override
  protected final void onSocket(DatagramSocketBase socket) {
    // Logged only when verbose flags are on.
    if (this.context.settings.enabled) {
      Log.logWithLevel("Creating prefixgram dispatcher at " + socket.getPacket(), 15, "socksys");
    }

    // Register a dispatcher for the socket, keyed by its remote address.
    PrefixDispatcher dispatcher = new PrefixDispatcher(this.transport, socket);

    // Writes to the dispatcher map hold the same lock as SocksRoute's lookups.
    synchronized (this.context.datagramPending) {
      this.context.closeHooks.put(socket.getPacket(), dispatcher);
    }
  }
}
