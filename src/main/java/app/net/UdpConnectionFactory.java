/*
 * Opens DatagramEndpoints that share one ShutdownGuard and applies send and receive buffer sizes
 * read from config. Both methods synchronize on the factory, so no endpoint opens after shutdown
 * returns; open throws SocketException instead.
 */
package app.net;

import app.core.ConfigParser;
import app.xml.XmlNode;
import java.net.SocketException;

public final class UdpConnectionFactory implements OpenableSocket {
	
	private boolean shutdown;
	private final ShutdownGuard guard = new ShutdownGuard();
	private int[] bufferSizes;
	
	public UdpConnectionFactory(XmlNode config, int transport) {
		int[] socketSizes = {ConfigParser.getIntOrDefault(config, "UdpSendBuffer", -1),ConfigParser.getIntOrDefault(config, "UdpRecvBuffer", -1)};
		// Unset sizes (-1) default to 64 KiB send and 128 KiB receive for transport 1, and to 5
		// MiB each otherwise; e.g. UdpRecvBuffer 1000 keeps 1000.
		if(transport==1) {
			if(socketSizes[0]==-1) socketSizes[0] = 65536;
			if(socketSizes[1]==-1) socketSizes[1] = 131072;
		} else {
			if(socketSizes[0]==-1) socketSizes[0] = 5242880;
			if(socketSizes[1]==-1) socketSizes[1] = 5242880;
		}
		this.bufferSizes = socketSizes;
	}
	
	@Override
	public final synchronized ProxyConnection open(Endpoint bindAddress, boolean builder) throws SocketException {
		if(this.shutdown) throw new SocketException("shutdown");
		ProxyConnection dc = new DatagramEndpoint(this.guard, bindAddress, builder);
		dc.setActive(true, this.bufferSizes[0]);
		dc.setActive(false, this.bufferSizes[1]);
		return dc;
	}

	@Override
	public final synchronized void shutdown() {
		this.shutdown = true;
		this.guard.shutdown();
	}

}
