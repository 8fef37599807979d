package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.xml.XmlElement;

/**
 * Route to a numbered port (the "octoport") behind a datagram route (the "octogram" element). An
 * OctogramDispatcher on the inner route carries the datagrams of all ports; each packet starts
 * with a 4-byte header whose last two bytes are the port (DatagramDispatcher).
 */
public final class PortConnector extends AbstractRoute {
	public final int port;
	public final AbstractRoute inner;

	public PortConnector(final int port, final AbstractRoute inner) {
		this(port, inner, null);
	}

	PortConnector(final int port, final AbstractRoute inner, final ValueMap values) {
		super(values);
		this.port = port;
		this.inner = inner;
	}

	/** The hash of a port route, from the hash of its inner route and the port. */
	static int hashOf(final int innerHash, final int port) {
		return innerHash * 31 + port;
	}

	/**
	 * Connects through an octogram dispatcher already bound to a route that can replace the inner
	 * one; without one, a DispatcherConnection creates it and ReadTask comes back here.
	 */
	private void dispatchConnect(final DatagramConnection dcon, final SocketSystem loader,
			final ProxyConnectInfo con) {
		final AbstractRoute key = this.inner.withContext(Rewriter.NONE_REWRITER);
		final OctogramDispatcher found;
		final DispatcherCreator pool;
		synchronized (loader.system.datagramExecutor) {
			final Object marker = loader.system.datagramPending.transform(key);
			found = marker instanceof OctogramDispatcher && ((OctogramDispatcher) marker).isStillRunning()
					? (OctogramDispatcher) marker : null;
			pool = loader.system.pool;
		}
		if (found != null) {
			Log.logWithLevel("Using " + key + " dispatcher for connecting to " + this, 15, "socksys");
			dcon.onDatagram(new DatagramDispatcher(loader.settings, this, found, false));
			return;
		}
		final DispatcherCreator lh = new DispatcherConnection(this, pool, this.inner, loader, con);
		lh.tryRunNow(new ReadTask(this, lh, dcon, loader, con));
	}

	static void dispatchConnect(final PortConnector route, final DatagramConnection dcon,
			final SocketSystem loader, final ProxyConnectInfo con) {
		route.dispatchConnect(dcon, loader, con);
	}

	@Override
	public final DatagramSocketBase createHandler(final SocketSystem loader) {
		if (loader.system.settings.enabled)
			Log.logWithLevel("Listen: " + this, 15, "socksys");
		// Listens on the same inner route share one dispatcher, keyed in the default context.
		final AbstractRoute key = this.inner.withContext(Rewriter.NONE_REWRITER);
		final OctogramDispatcher dispatcher;
		synchronized (loader.system.datagramExecutor) {
			final Object marker = loader.system.datagramPending.transform(key);
			if (marker instanceof OctogramDispatcher) {
				dispatcher = (OctogramDispatcher) marker;
			} else {
				dispatcher = new OctogramDispatcher(loader, key);
				loader.system.datagramPending.put(key, dispatcher);
			}
		}
		return new DatagramDispatcher(loader.settings, this, dispatcher, false);
	}

	@Override
	public final DatagramConnection createStream(final SocketSystem loader,
			final ProxyConnectInfo registry) {
		if (loader.system.settings.enabled)
			Log.logWithLevel("Connect: " + this, 15, "socksys");
		final DatagramConnection r = new DatagramConnection(loader, this);
		// A null registry yields a connection that is already aborted, as for SocksRoute.
		if (registry == null) {
			r.failWithStatus(40027);
			return r;
		}
		dispatchConnect(r, loader, registry);
		return r;
	}

	@Override
	public final AbstractRoute withContext(final Rewriter contextSource) {
		final AbstractRoute nd = contextSource.rewriteUr(this.inner);
		final ValueMap result = contextSource.rewriteTerm(this);
		if (nd != this.inner || result != attributes)
			return new PortConnector(this.port, nd, result);
		return this;
	}

	@Override
	protected final boolean canBeReplacedBy(final SocketSystem loader, final AbstractRoute a) {
		return a instanceof PortConnector && this.port == ((PortConnector) a).port
				&& this.inner.canBeReplacedBy(loader, ((PortConnector) a).inner);
	}

	@Override
	protected final boolean isSameKind(final Object b) {
		return b instanceof PortConnector && this.port == ((PortConnector) b).port
				&& this.inner.equals(((PortConnector) b).inner);
	}

	@Override
	protected final XmlElement buildElement(final ObjectHashMap attributes) {
		// 99999 is the wildcard port, written back as "*" as XmlAddressBuilder reads it.
		attributes.put("octoport", this.port == 99999 ? "*" : Integer.toString(this.port));
		final LinkedList children = new LinkedList();
		children.add(this.inner.buildConfig());
		return new XmlElement("octogram", attributes, children);
	}

	@Override
	public final Appender transform(final Appender appender) {
		// Prints the inner route followed by the port, e.g. "...#42".
		return this.inner.transform(appender).appendChar('#').appendInt(this.port);
	}

	@Override
	public final int rank() {
		return this.inner.rank() + 9;
	}

	@Override
	public final int getDepth() {
		// The octogram header takes 4 bytes in front of the inner route's header.
		return this.inner.getDepth() + 4;
	}

	@Override
	public final int hashCode() {
		return hashOf(this.inner.hashCode(), this.port);
	}

	@Override
	public final AbstractRoute parent() {
		return this.inner;
	}
}
