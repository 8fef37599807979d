package app.net;

import app.core.OctoBuffer;
import app.operation.ShutdownTarget;

/**
 * A stream connection being made to a Transport. It completes once, with the connected Channel,
 * or fails with a shutdown status. The payload, if any, is what goes out first on the connection.
 */
public class Exchange extends ConnectingSocket {
	private final OctoBuffer payload;
	private Channel channel;

	public Exchange(SocketSystem system, Transport target) {
		this(system, target, null);
	}

	public Exchange(SocketSystem system, Transport target, OctoBuffer payload) {
		super(system, target);
		this.payload = payload;
	}

	/**
	 * Returns an exchange already failed with the given status.
	 */
	public static Exchange createFailed(SocketSystem system, Transport target, int status) {
		Exchange exchange = new Exchange(system, target);
		exchange.failWithStatus(status);
		return exchange;
	}

	/** The data to send first, or null. */
	public final OctoBuffer payload() {
		return payload;
	}

	/**
	 * Completes the exchange with the connected channel. The channel is stored before the
	 * completion is signalled, so getChannel() already returns it to the completion tasks.
	 */
	public final void onConnected(Channel connected) {
		this.channel = connected;
		onSocketConnected((ShutdownTarget) connected);
	}

	/** Completes the exchange with the socket a finished stream hands over (e.g. a CONNECT tunnel). */
	public final void acceptConnection(ChannelBase stream) {
		onConnected(stream.extractSocket());
	}

	/**
	 * Hands the outcome to the callback: the connected channel, or else a channel already shut
	 * down with this exchange's reason. Called once the exchange has finished.
	 */
	public final void deliver(AcceptedChannelHandler callback) {
		callback.onData(null, isSuccessful() ? channel
				: new NullChannel(context, getOrCreateStopReason(), (Transport) address, (Transport) address));
	}

	/** The callback gets the outcome (see deliver) once the exchange has finished. */
	public final void setListener(TransferCallback callback) {
		addRunnable(new DeliverPayloadTask(this, callback));
	}

	/** The connected channel; null until the exchange has succeeded. */
	public final Channel getChannel() {
		return channel;
	}

	/** A symbolic host name target can be resolved to an address and connected directly. */
	public final boolean canResolve() {
		return address instanceof TcpDestination;
	}

	/** False while the exchange has ended with 40027 for want of a route to an unresolved name. */
	public final boolean isResolved() {
		return !(isShutDown() && statusCode() == 40027);
	}

	/** True once the exchange has ended with a connected channel. */
	public final boolean isSuccessful() {
		return channel != null && statusCode == 40001;
	}

	public final AbstractConnectionMethod getRemoteAddress() {
		return address;
	}

	static AbstractConnectionMethod targetOf(Exchange exchange) {
		return exchange.address;
	}

	static Channel socketOf(Exchange exchange) {
		return exchange.channel;
	}
}
