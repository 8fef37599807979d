/*
 * Shutdown action for a SOCKS route connect. While the shutdown is not yet final, the datagram
 * connection takes it over under the label "socket". Once it is final, the connect is dispatched
 * through SocksRoute with the stored datagram, socket system and proxy info.
 */
package app.net;

import app.operation.ShutdownAction;

import app.operation.ThreadSafeShutdown;

public final class SocketConnectTask implements ShutdownAction {
	final SocksRoute owner;
	private final ProxyConnectInfo proxyInfo;
	private final ThreadSafeShutdown shutdown;
	private final DatagramConnection datagram;
	private final SocketSystem system;

	SocketConnectTask(
			SocksRoute owner,
			ThreadSafeShutdown shutdown,
			DatagramConnection datagram,
			SocketSystem system,
			ProxyConnectInfo proxyInfo
			) {
		this.owner = owner;
		this.shutdown = shutdown;
		this.datagram = datagram;
		this.system = system;
		this.proxyInfo = proxyInfo;
	}

	@Override
	public final void run() {
		if(!this.shutdown.isFinal()) {
			this.datagram.takeOverWithLabel(this.shutdown, "socket");
		} else {
			SocksRoute.dispatchConnectStatic(this.owner, this.datagram, this.system, this.proxyInfo);
		}
	}
}
