package app.net;

import app.collections.ValueMap;
import app.core.OctoBuffer;

/**
 * A connection method that speaks packets rather than a byte stream. Its connections are made
 * with open, its listening sessions with createSession; newFactory gives the stream transport
 * that runs over it.
 */
public abstract class Codec extends AbstractConnectionMethod {

	protected Codec(ValueMap attributes) {
		super(attributes);
	}

	public abstract Codec withOptions(Rewriter rewriter);

	/**
	 * Filtering a codec always yields a Codec, through withOptions.
	 */
	@Override
	public final AbstractConnectionMethod filter(final Rewriter rewriter) {
		return withOptions(rewriter);
	}

	public abstract StreamConnector open(SocketSystem system, ProxyConnectInfo proxy, OctoBuffer data);

	/**
	 * Same as the three-argument form, with no initial data.
	 */
	public final StreamConnector open(SocketSystem system, ProxyConnectInfo proxy) {
		return open(system, proxy, null);
	}

	public abstract ListeningSession createSession(SocketSystem system);

	/**
	 * Creates the listening session and hands it the listener, when one is given.
	 */
	public final ListeningSession createSession(SocketSystem system, ResultListener listener) {
		final ListeningSession session = createSession(system);
		if (listener != null) {
			session.onResult(listener);
		}
		return session;
	}

	/**
	 * The stream transport over this codec.
	 */
	public StreamTarget newFactory() {
		return new StreamTarget(this);
	}
}
