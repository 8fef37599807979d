package app.net;

/**
 * Runs when the exchange behind an HTTP connection ends: a connected channel completes the
 * connection, any other end fails it with the exchange's reason.
 */
public final class ConnectHandler implements Runnable {
	final HttpAddress owner;
	private final DigestHandler connection;
	private final Exchange exchange;

	ConnectHandler(HttpAddress owner, DigestHandler connection, Exchange exchange) {
		this.owner = owner;
		this.connection = connection;
		this.exchange = exchange;
	}

	@Override
	public final void run() {
		if (this.exchange.isSuccessful()) {
			this.connection.setDigest(this.exchange.getChannel());
		} else {
			this.connection.taskFor(this.exchange, "connect to " + this.owner);
		}
	}
}
