package app.net;

import java.net.SocketException;

/**
 * Opens UDP sockets for a UdpSocketFactory.
 */
public interface OpenableSocket {
	/** Opens a socket bound to the address; relay says whether it serves as a relay. */
	ProxyConnection open(Endpoint bindAddress, boolean relay) throws SocketException;

	/** Closes every socket opened here and refuses further opens. */
	void shutdown();
}
