package app.net;

/**
 * One UDP datagram as handed to or taken from a ProxyConnection: the byte array, how many of its
 * bytes count, and the remote endpoint.
 */
public final class OutboundPacket {
	private static final byte[] NO_DATA = new byte[0];

	private byte[] data;
	private int length;
	private Endpoint address;

	/**
	 * @param data the array to send from or receive into; null for none yet
	 */
	public OutboundPacket(byte[] data) {
		setData(data);
	}

	/** Uses the whole array; null stands for an empty one. */
	public final void setData(byte[] data) {
		this.data = data == null ? NO_DATA : data;
		this.length = this.data.length;
	}

	public final byte[] getBuffer() {
		return data;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final int getLength() {
		return length;
	}

	public final void setAddress(Endpoint address) {
		this.address = address;
	}

	public final Endpoint getAddress() {
		return address;
	}

	@Override
	public final String toString() {
		return "UDP " + length + " bytes, " + address;
	}
}
