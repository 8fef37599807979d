package app.net;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * Converts between SocketAddress and Endpoint.
 */
public final class SocketAddresses {
	/**
	 * Converts from SocketAddress to Endpoint. The SocketAddress passed in must be an
	 * InetSocketAddress.
	 *
	 * @param a The SocketAddress to convert.
	 * @return An Endpoint object representing the SocketAddress given.
	 */
	public static Endpoint toEndpoint(SocketAddress a) {
		// Any other SocketAddress type makes this cast throw ClassCastException.
		InetSocketAddress isa = (InetSocketAddress) a;
		return new Endpoint(isa.getAddress(), isa.getPort());
	}

	/**
	 * Converts from Endpoint to SocketAddress.
	 *
	 * @param e The Endpoint to convert.
	 * @return A SocketAddress representing the Endpoint given.
	 */
	public static SocketAddress toSocketAddress(Endpoint e) {
		// This uses the endpoint's address and port unchanged.
		return new InetSocketAddress(e.toInetAddress(), e.getPort());
	}
}
