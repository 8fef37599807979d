/*
 * When a datagram socket is delivered, creates an OctogramDispatcher over the transport and that
 * socket. The dispatcher is stored in the context's pending map under the socket's packet, and a
 * log line is written first when logging is enabled.
 */
package app.net;

public final class DispatcherConnection extends DispatcherCreator {
	final PortConnector owner;
	DispatcherConnection(PortConnector owner, DispatcherCreator parent, AbstractRoute transport, SocketSystem context, ProxyConnectInfo info) {
		super(parent, transport, context, info);
		this.owner = owner;
	}
	
	@Override
	protected final void onSocket(DatagramSocketBase socket) {
		if(this.context.settings.enabled) {
			Log.logWithLevel("Creating octogram dispatcher at " + socket.getPacket(), 15, "socksys");
		}
		OctogramDispatcher dispatcher = new OctogramDispatcher(this.transport, socket);
		// The dispatchers map, keyed by the socket's packet, is written under context.datagramExecutor.
		synchronized (this.context.datagramExecutor) {
			this.context.datagramPending.put(socket.getPacket(), dispatcher);
		}
	}
}
