/*
 * Abstract datagram route: subclasses build socket handlers and streams, while the final methods
 * route filtering through withContext and expose the root method as the endpoint.
 */
package app.net;

import app.collections.ValueMap;

/**
 * A route to connect a datagram socket.
 */
public abstract class AbstractRoute extends AbstractConnectionMethod {

	public abstract DatagramSocketBase createHandler(SocketSystem factory);

	public final DatagramSocketBase createHandlerFor(SocketSystem factory, final CallbackTarget callback) {
		final DatagramSocketBase result = createHandler(factory);
		// A null callback leaves the handler's listener as createHandler set it.
		if (callback != null) {
			result.setListener(callback);
		}
		return result;
	}

	public abstract DatagramConnection createStream(SocketSystem factory, final ProxyConnectInfo destination);

	public abstract AbstractRoute withContext(Rewriter origin);

	protected abstract boolean canBeReplacedBy(SocketSystem factory, AbstractRoute alternative);

	@Override
	public final AbstractConnectionMethod filter(final Rewriter origin) {
		// Delegating keeps a filtered route typed as AbstractRoute.
		return withContext(origin);
	}

	public final Endpoint getEndpoint() {
		return rootMethod();
	}

	protected AbstractRoute(final ValueMap data) {
		super(data);
	}

	public abstract int getDepth();
}
