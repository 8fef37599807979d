package app.net;

import app.operation.Outcome;
import app.operation.ShutdownStatus;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * A java.net UDP socket bound to the given address. The factory's guard closes it when the factory
 * shuts down; closing ends it with 40001.
 */
public final class DatagramEndpoint extends ShutdownStatus implements ProxyConnection {
	private final ShutdownGuard guard;
	private final DatagramSocket socket;

	/** A relay socket may share its address with others (SO_REUSEADDR). */
	DatagramEndpoint(ShutdownGuard guard, Endpoint bindAddress, boolean relay) throws SocketException {
		this.guard = guard;
		this.socket = new DatagramSocket(null);
		this.socket.setReuseAddress(relay);
		this.socket.bind(new InetSocketAddress(bindAddress.toInetAddress(), bindAddress.getPort()));
		guard.register(this);
	}

	@Override
	public final void sendPacket(OutboundPacket packet) throws IOException {
		final Endpoint to = packet.getAddress();
		this.socket.send(new DatagramPacket(packet.getBuffer(), packet.getLength(), to.toInetAddress(), to.getPort()));
	}

	/** Blocks until a datagram arrives; it fills the packet's buffer, length and source. */
	@Override
	public final void receivePacket(OutboundPacket packet) throws IOException {
		final byte[] buffer = packet.getBuffer();
		final DatagramPacket received = new DatagramPacket(buffer, buffer.length);
		this.socket.receive(received);
		packet.setLength(received.getLength());
		packet.setAddress(new Endpoint(received.getAddress(), received.getPort()));
	}

	/** Sets the send buffer size (true) or the receive buffer size (false). */
	@Override
	public final void setActive(boolean send, int size) {
		try {
			if (send)
				this.socket.setSendBufferSize(size);
			else
				this.socket.setReceiveBufferSize(size);
		} catch (SocketException e) {
			Log.logWithSource(e, "Cannot set UDP buffer size " + size + " on " + this, 12, "odsf2udp");
		}
	}

	@Override
	public final Endpoint getChannel() {
		return new Endpoint(this.socket.getLocalAddress(), this.socket.getLocalPort());
	}

	@Override
	public final void close() {
		this.socket.close();
		this.guard.unregister(this);
		if (!isShutDown()) {
			this.status = 40001;
		}
	}

	@Override
	public final void stop() {
		close();
	}

	@Override
	public final void onEnd(Outcome outcome) {
		close();
	}

	@Override
	public final String toString() {
		return "UDP socket " + this.socket.getLocalSocketAddress();
	}
}
