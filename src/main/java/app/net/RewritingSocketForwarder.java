package app.net;

/** Forwards delivered sockets, wrapped, to another listener */
public final class RewritingSocketForwarder implements Checkable {
	final RewritingPacketSocket target;

	/** The callback to deliver the event to */
	private final ResultListener delegate;

	/** Creates a new forwarding callback
	 * @param target The socket used when wrapping delivered sockets
	 * @param delegate The listener to forward to */
	RewritingSocketForwarder(final RewritingPacketSocket target, final ResultListener delegate) {
		this.target = target;
		this.delegate = delegate;
	}

	/** Forwards the notification to the listener with the wrapped socket */
	@Override
	public final void deliver(final DualEndpoint socket) {
		// Every delivery creates a new wrapper that combines the delivered socket with target.
		delegate.deliver(new RewritingPacketSocket(socket, target, (byte) 0));
	}

	@Override
	public final boolean isAvailable() {
		// Readiness is entirely the delegate's.
		return ListenerUtil.isReady(delegate);
	}
}
