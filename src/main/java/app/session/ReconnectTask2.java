package app.session;

public final class ReconnectTask2 implements Runnable {
	final StreamClient owner;

	ReconnectTask2(StreamClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Restarts the connection when run, not when created.
		this.owner.connection.restart();
	}
}
