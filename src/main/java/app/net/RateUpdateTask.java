/*
 * Task that stops the connection, sets the span level to the time server's rate divided by 8000
 * with a floor of 1 (a rate of 40000 gives level 5), sets the offset to level times blockTime and
 * then resets the connection.
 */
package app.net;

public final class RateUpdateTask implements Runnable {
	final ShapedStreamConfig config;
	private final ShapedConnection connection;
	private final WindowSpan span;
	private final TimeServer timeServer;

	RateUpdateTask(
			ShapedStreamConfig config,
			ShapedConnection connection,
			WindowSpan span,
			TimeServer timeServer
			) {
		this.config = config;
		this.connection = connection;
		this.span = span;
		this.timeServer = timeServer;
	}

	@Override
	public final void run() {
		this.connection.stop();
		this.span.level = Math.max(
				1,
				(int)(timeServer.getRate() / 8000L)
		);
		this.span.offset = this.span.level * this.config.blockTime;
		this.connection.reset();
	}
}
