package app.net;

import app.collections.BidirectionalValueIterator;
import app.collections.ValueMap;

/**
 * A negative protocolVersion selects PrefixedSource and any other value selects GridgramPacket.
 * withContext and dispatchConnect both keep that split.
 */
public abstract class SocksRoute extends AbstractRoute {
	public final AbstractRoute delegate;
	public final int protocolVersion;

	SocksRoute(final int protocolVersion, final AbstractRoute delegate,
			final ValueMap endpoint) {
		super(endpoint);
		this.delegate = delegate;
		this.protocolVersion = protocolVersion;
	}

	/**
	 * For example, target 5 and address 1 give 256 + 5 + 19730813 = 19731074. hashCode passes the
	 * delegate's hash as target.
	 */
	static int mixHash(final int target, final int address) {
		return (address << 8) + target + 19730813;
	}

	private void dispatchConnect(final DatagramConnection dcon, final SocketSystem loader,
			final ProxyConnectInfo con) {
		DatagramSocketBase r;
		DispatcherCreator pool;
		// The dispatcher search and the pool read happen under datagramPending. Delivery and the
		// fallback connect run after the lock is released.
		synchronized (loader.system.datagramPending) {
			final BidirectionalValueIterator vi = loader.system.closeHooks.entryCollection();
			// look for an existing dispatcher whose route can carry this connection
			while (true) {
				if (!vi.hasNext()) {
					r = null;
				}
				else {
					final AbstractRoute src = (AbstractRoute) vi.next();
					if (!this.delegate.canBeReplacedBy(loader, src))
						continue;
					Log.logWithLevel("Using " + src + " dispatcher for connecting to " + this,
							15, "socksys");
					final PrefixDispatcher dispatcher = (PrefixDispatcher) vi.current();
					final SocksRoute handler = (this.protocolVersion < 0) ?
							new PrefixedSource(this.protocolVersion, src) :
							new GridgramPacket(this.protocolVersion, src);
					r = new SocksChannel(loader.settings, handler, dispatcher, 4, (byte) 0);
					// A dispatcher that cannot connect now is skipped, and the scan goes on.
					if (r.isShutDown())
						continue;
				}
				pool = loader.system.pool;
				break;
			}
		}
		if (r != null) {
			dcon.onDatagram(r);
			return;
		}
		// With no usable dispatcher, it connects through a new PrefixgramAttach using the pool
		// read under the lock.
		final DispatcherCreator lh = new PrefixgramAttach(this, pool,
				this.delegate, loader, con);
		lh.tryRunNow(new SocketConnectTask(this, lh, dcon, loader, con));
	}

	static void dispatchConnectStatic(final SocksRoute route, final DatagramConnection dcon,
			final SocketSystem loader, final ProxyConnectInfo con) {
		route.dispatchConnect(dcon, loader, con);
	}

	@Override
	public final DatagramSocketBase createHandler(final SocketSystem loader) {
		if (loader.system.settings.enabled)
			Log.logWithLevel("Listen: " + this, 15, "socksys");
		// The key is the delegate in the default context, so listens on the same delegate share
		// one dispatcher.
		final AbstractRoute nd = this.delegate.withContext(Rewriter.NONE_REWRITER);
		synchronized (loader.system.datagramPending) {
			final Object marker = loader.system.closeHooks.transform(nd);
			PrefixDispatcher dispatcher;
			if (marker instanceof PrefixDispatcher)
				dispatcher = (PrefixDispatcher) marker;
			else {
				dispatcher = new PrefixDispatcher(loader, nd);
				loader.system.closeHooks.put(nd, dispatcher);
			}
			return new SocksChannel(loader.settings, this, dispatcher, 3, (byte) 0);
		}
	}

	@Override
	public final DatagramConnection createStream(final SocketSystem loader,
			final ProxyConnectInfo registry) {
		if (loader.system.settings.enabled)
			Log.logWithLevel("Connect: " + this, 15, "socksys");
		final DatagramConnection r = new DatagramConnection(loader, this);
		// A null registry yields a connection that is already aborted.
		if (registry == null) {
			r.shutdownWithCode(40027);
			return r;
		}
		dispatchConnect(r, loader, registry);
		return r;
	}

	@Override
	public final AbstractRoute withContext(final Rewriter contextSource) {
		final AbstractRoute nd = contextSource.rewriteUr(this.delegate);
		final ValueMap result = contextSource.rewriteTerm((AbstractRoute) this);
		// Returns this when neither delegate nor values change, so unchanged routes are not
		// copied.
		if (nd != this.delegate || result != attributes)
			return (this.protocolVersion < 0) ? new PrefixedSource(this.protocolVersion, nd, result) :
					new GridgramPacket(this.protocolVersion, nd, result);
		return this;
	}

	@Override
	protected final boolean canBeReplacedBy(final SocketSystem loader, final AbstractRoute a) {
		// Looser than isSameKind, because the delegates need only be replaceable, not equal.
		return a instanceof SocksRoute &&
				this.protocolVersion == ((SocksRoute) a).protocolVersion &&
				this.delegate.canBeReplacedBy(loader, ((SocksRoute) a).delegate);
	}

	@Override
	protected final boolean isSameKind(final Object b) {
		return b instanceof SocksRoute &&
				this.protocolVersion == ((SocksRoute) b).protocolVersion &&
				this.delegate.equals(((SocksRoute) b).delegate);
	}

	@Override
	public final int hashCode() {
		return mixHash(this.delegate.hashCode(), this.protocolVersion);
	}

	@Override
	public final AbstractRoute parent() {
		return this.delegate;
	}
}
