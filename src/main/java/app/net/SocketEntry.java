package app.net;

/** A socket together with its route, handler and connection attempts.
  */
public final class SocketEntry {
    /**
     * route and handler start null and are filled in later; attempts counts from zero.
     */
    ProxyConnectInfo route;
    SplitEntryTarget handler;
    boolean ready;
    int attempts = 0;
    final CounterKey socket;

    private SocketEntry(CounterKey socket) {
        this.socket = socket;
    }

    /** Wrap a list of sockets into entries.
      */
    static void wrapAll(CounterKey[] sockets, SocketEntry[] entries) {
        for (int i = 0; i < sockets.length; i++) {
            entries[i] = new SocketEntry(sockets[i]);
        }
    }

    public final String toString() {
        return socket + " with " + route;
    }
}
