package app.net;

import app.core.ChainedException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Equality and hashing both use port and address, and addresses are compared through
 * IpAddress.sameAs.
 */
public final class Endpoint extends IpAddressUtils implements ResolvableHost {
	public static final Endpoint UNSPECIFIED;
	public static final Endpoint LOOPBACK;
	private final IpAddress address;
	private final int port;
	private byte[] rawBytes;
	private String cachedString;

	static {
		// Both shared constants use port 0.
		UNSPECIFIED = new Endpoint(IpAddress.ANY_V4, 0);
		LOOPBACK = new Endpoint(IpAddress.LOOPBACK_V4, 0);
	}

	public Endpoint(final int address, final int port) {
		this(new IpAddress(address), port);
	}

	public Endpoint(final IpAddress address, final int port) {
		this.address = address;
		this.port = port;
	}

	public Endpoint(final HostAndPort endpoint) throws ChainedException {
		this(new IpAddress(endpoint.getHost()), endpoint.getPort());
	}

	public Endpoint(final String text) throws ChainedException {
		this(new HostAndPort(text));
	}

	public Endpoint(final InetAddress address, final int port) {
		this(new IpAddress(address), port);
	}

	public Endpoint(final byte[] address, final int port) {
		this(new IpAddress(address), port);
	}

	/**
	 * Unlike the String constructor, this resolves the host and may throw UnknownHostException.
	 */
	public static Endpoint parse(final String text) throws ChainedException, UnknownHostException {
		final HostAndPort hp = new HostAndPort(text);
		return new Endpoint(IpAddress.resolve(hp.getHost()), hp.getPort());
	}

	public final boolean matchesAddress(final IpAddress other) {
		return this.address.sameAs(other);
	}

	public final boolean sameEndpointAs(final Endpoint endpoint) {
		// Returns false for null, and equals() applies the same test.
		return endpoint != null && this.port == endpoint.port && this.address.sameAs(endpoint.address);
	}

	public final int addressAsInt() {
		return this.address.asInt();
	}

	public final IpAddress getAddress() {
		return this.address;
	}

	public final InetAddress toInetAddress() {
		return this.address.toInetAddress();
	}

	public final int getPort() {
		return this.port;
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj != null && obj instanceof Endpoint && this.port == ((Endpoint) obj).port
				&& this.address.sameAs(((Endpoint) obj).address);
	}

	/** Address bytes followed by the port in big-endian order. */
	public final byte[] toBytes() {
		// Built once and cached, so every call returns the same array and changing it changes
		// later results. For example, IPv4 with port 8080 gives six bytes ending 0x1F, 0x90.
		if (this.rawBytes == null) {
			final int alen = this.address.address.length;
			this.rawBytes = new byte[alen + 2];
			System.arraycopy(this.address.address, 0, this.rawBytes, 0, alen);
			this.rawBytes[alen] = (byte) (this.port >> 8);
			this.rawBytes[alen + 1] = (byte) this.port;
		}
		return this.rawBytes;
	}

	public final String toAddressString() {
		return this.address.toString();
	}

	@Override
	public final int hashCode() {
		return this.port + this.address.hashCode();
	}

	@Override
	public final String toString() {
		// Cached after the first call as formatAddress() + ":" + port.
		if (this.cachedString != null)
			return this.cachedString;
		this.cachedString = this.address.formatAddress() + ":" + this.port;
		return this.cachedString;
	}
}
