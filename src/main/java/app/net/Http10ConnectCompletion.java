/*
 * Finishes a connect on an Exchange using the channel returned by a DigestHandler. A live channel
 * is wrapped in an Http10Socket and reported through onConnected. A missing or already shut-down
 * channel shuts the exchange down instead.
 */
package app.net;

import app.core.Tasks;
import app.operation.Outcome;
import app.operation.ShutdownReasons;

public final class Http10ConnectCompletion implements Runnable {

	Http10ConnectCompletion(Http10Connector owner, Exchange target, DigestHandler pending, ProxyConnectInfo endpoint, String keyToReport) {
		this.owner = owner;
		this.connection = target;
		this.result = pending;
		this.endpoint = endpoint;
		this.target = keyToReport;
	}
	final Http10Connector owner;
	private final Exchange connection;
	private final DigestHandler result;
	private final ProxyConnectInfo endpoint;
	/**
	 * Key string handed unchanged to the Http10Socket.
	 */
	private final String target;


	@Override
	public final void run() {
		// The handler is added to the exchange, guarded, before the outcome is checked, so it is
		// registered on every path.
		connection.addRunnable(Tasks.wrapGuarded(result, connection));
		Channel absurd = result.getDigest();
		if(absurd!=null) {
			// A channel that is already shut down ends the exchange with the channel as the reason
			// instead of being wrapped.
			if (absurd.isShutDown()) {
				connection.shutdownWithReason(ShutdownReasons.reasonWithMessage(absurd, "connect"));
				return;
			}
			final Http10Socket broiler = new Http10Socket(owner, owner.delegate,endpoint, absurd,target);
			connection.onConnected(broiler);
		} else {
			connection.shutdownWithReason(ShutdownReasons.reasonWithMessage(result, "connect"));
			result.onEnd(Outcome.neverMind);
		}

	}




}
