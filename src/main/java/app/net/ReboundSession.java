package app.net;

/**
 * Listener socket that switches to a new connection spec when the route changes.
 */
public final class ReboundSession extends ListenerSocket {
    /** last used connection details */
    OctostreamProtocol spec;

    final ConnectionFactory sink;
    final String host;
    final ItemFilter tunnelSettings;


    /**
     * Creates a new session socket.
     * @param spec     connection details
     * @param sockets  socket system
     */
    public ReboundSession(OctostreamProtocol spec, SocketSystem sockets) {
        super(sockets, spec);
        this.spec = spec;
        this.sink = spec.octoProtocol;
        this.host = (String) spec.getAttribute(AddressProperty.SERVER_PARAMS);
        this.tunnelSettings = (ItemFilter) spec.getAttribute(AddressProperty.FILTER);
    }

    /**
     * Rebuilds the connection spec when the given route differs from the current one.
     */
    protected final void onResult(AbstractConnectionMethod method) {
        AbstractRoute route = (AbstractRoute) method;
        // A new spec is built only when the route changes, and it keeps the previous sink and
        // options. An equal route leaves the current spec applied as it is.
        if (!route.equals(this.spec.transport)) {
            this.spec = new OctostreamProtocol(route, this.sink, this.spec.attributes);
            super.onResult(this.spec);
        }
    }
}
