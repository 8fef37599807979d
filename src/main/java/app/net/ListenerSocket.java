package app.net;

import app.core.OctoBuffer;

/**
 * The listening side of a stream address: every accepted channel, with any data already read
 * from it, is handed to the attached handler. Subclasses filter or prefix what is handed on, and
 * react in onResult when the address they listen on changes.
 */
public class ListenerSocket extends ClosableHandler implements BodyHolder {
	protected final SocketSystem system;
	private AbstractConnectionMethod address;
	private AcceptedChannelHandler handler;

	public ListenerSocket(SocketSystem system, AbstractConnectionMethod address) {
		super(system.settings);
		this.system = system;
		this.address = address;
	}

	/**
	 * A listener that has already failed with the given status; the message says why.
	 */
	public static BodyHolder listenOrFail(SocketSystem system, AbstractConnectionMethod address, String message, int status) {
		ListenerSocket socket = new ListenerSocket(system, address);
		Log.logWithLevel("Cannot listen on " + address + ": " + message, 15, "socksys");
		socket.fail(status, message);
		return socket;
	}

	@Override
	public final void attach(AcceptedChannelHandler h) {
		this.handler = h;
	}

	@Override
	public final Transport getBody() {
		return address instanceof Transport ? (Transport) address : null;
	}

	@Override
	public final AbstractConnectionMethod getAddress() {
		return address;
	}

	/**
	 * Hands an accepted channel on. With no live handler the channel is refused and shut down.
	 */
	@Override
	public void onData(OctoBuffer data, Channel source) {
		AcceptedChannelHandler target = this.handler;
		if (ClosableHandler.isDead(target)) {
			Log.logWithLevel("No handler for " + source + " on " + this + "; closing it", 15, "socksys");
			source.onBegin();
		} else {
			target.onData(data, source);
		}
	}

	@Override
	public final boolean isDrained() {
		return ClosableHandler.isDead(handler);
	}

	/** Records the address actually listened on. */
	@Override
	protected void onResult(AbstractConnectionMethod actual) {
		this.address = actual;
	}

	@Override
	public String toString() {
		return "Listener:" + address;
	}
}
