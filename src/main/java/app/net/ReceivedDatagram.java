package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

/**
 * A datagram read from a UDP socket, on its way through the dispatchers to the socket that wants
 * it. Instances are pooled: obtain one, read into getReader(), and recycle it when done.
 * <p>
 * Each dispatcher layer that strips address bytes (ports, prefixes) from the payload writes them
 * to header, so the final socket can decode the full source route with getDecoded().
 */
public final class ReceivedDatagram {
	/** Largest UDP payload. */
	private static final int MAX_DATAGRAM = 65536;
	/** Datagrams kept for reuse at most. */
	private static final int POOL_LIMIT = 64;
	private static final ReceivedDatagram[] pool = new ReceivedDatagram[POOL_LIMIT];
	private static int pooled = 0;

	private final OutboundPacket reader = new OutboundPacket(new byte[MAX_DATAGRAM]);
	private OctoBuffer buffer;
	private long timestamp;
	private Endpoint source;
	private UdpSocketBase socket;

	/** The address bytes the dispatchers took off the payload, outermost first. */
	public final OctoBuffer header = new OctoBuffer();
	/** The socket this datagram is on its way to. */
	DatagramSocketBase target;
	/** The source route decoded for target, once known. */
	AbstractRoute cached;
	/** The socket a pending delivery goes to. */
	ConnectionHost owner;
	/** The component that runs a pending delivery. */
	SyncTSComponent channel;

	private ReceivedDatagram() {
	}

	public static ReceivedDatagram obtain() {
		synchronized (pool) {
			if (pooled > 0) {
				ReceivedDatagram d = pool[--pooled];
				pool[pooled] = null;
				return d;
			}
		}
		return new ReceivedDatagram();
	}

	/** Clears this datagram and returns it to the pool. */
	public final void recycle() {
		buffer = null;
		source = null;
		socket = null;
		target = null;
		cached = null;
		owner = null;
		channel = null;
		header.clear();
		reader.setData(reader.getBuffer());
		synchronized (pool) {
			if (pooled < POOL_LIMIT) {
				pool[pooled++] = this;
			}
		}
	}

	/** The packet to receive into. */
	public final OutboundPacket getReader() {
		return reader;
	}

	/**
	 * Fills in what was received and hands the datagram to the receiving socket's listener.
	 */
	public final void set(long timestamp, byte[] data, int length, Endpoint source, UdpSocketBase socket) {
		this.timestamp = timestamp;
		this.buffer = new OctoBuffer(data, 0, length);
		this.source = source;
		this.socket = socket;
		this.header.clear();
		this.target = socket;
		this.cached = null;
		bind(socket);
	}

	/** The payload; readers consume it. */
	public final OctoBuffer getBuffer() {
		return buffer;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final Endpoint getSourceAddress() {
		return source;
	}

	/**
	 * The source route as the target socket sees it, decoded from the header bytes and the
	 * source endpoint.
	 */
	public final AbstractRoute getDecoded() {
		if (cached == null && target != null) {
			cached = target.createPacket(header, header.available(), source);
		}
		return cached;
	}

	/**
	 * Sends data back to where this datagram came from, through the socket it arrived on.
	 */
	public final boolean reply(OctoBuffer data) {
		if (socket == null) {
			return false;
		}
		return socket.trySend(data, new UdpEndpoint(source));
	}

	/**
	 * Delivers this datagram to the listener of the given socket, on that socket's component.
	 */
	public final void bind(DatagramSocketBase to) {
		this.owner = to;
		this.target = to;
		this.channel = to.getConnector();
		this.channel.scheduleMT(new DatagramDeliveryTask(this));
	}

	/**
	 * Delivers this datagram to the listener of another host (a socket that has moved), on that
	 * host's component. The socket that decodes the source route stays as it was.
	 */
	public final void bind(ConnectionHost to) {
		this.owner = to;
		this.channel = to.getConnector();
		this.channel.scheduleMT(new DatagramDeliveryTask(this));
	}

	@Override
	public final String toString() {
		return "datagram from " + source + " (" + (buffer == null ? 0 : buffer.available()) + " bytes)";
	}
}
