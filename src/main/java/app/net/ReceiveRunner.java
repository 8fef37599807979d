package app.net;

/** Sends a socket's packet on the component the deferred sends run on. */
public final class ReceiveRunner implements Runnable {
	final StreamSocket owner;
	private final Destination packet;

	ReceiveRunner(StreamSocket owner, Destination packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public final void run() {
		StreamSocket.sendDeferred(this.owner, this.packet);
	}
}
