/*
 * Multiplexes datagrams by port over a shared OctogramDispatcher, which delegates the actual
 * transfer to its base. Outgoing packets get two port shorts prepended before the base sends them,
 * and incoming routes read the port from the short just before the inner payload. Each instance
 * registers its port with the channel when constructed and releases it on shutdown only while
 * pending is set. withListener hands the same port to a new instance on another context and shuts
 * this one down without releasing the port.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ShutdownReason;
import app.operation.SyncTSComponent;

public final class DatagramDispatcher extends DatagramSocketBase
{
	final OctogramDispatcher channel;
	final PortConnector socket;
	final int port;
	/**
	 * Set once the constructor has finished.
	 */
	boolean started;
	/**
	 * Whether the port is registered with the channel and must be released.
	 */
	boolean pending;

	/**
	 * With no base to ask, the timeout falls back to 1000.
	 */
	@Override
	public final int computeTimeout(long time) { return this.channel.base == null ? 1000 : this.channel.base.computeTimeout(time); }

	@Override
	public final DatagramSocketBase withListener(SyncTSComponent listener, CallbackTarget ms)
	{
		this.context.ensureThread();
		DatagramDispatcher moved;
		// Only a running dispatcher can be moved; otherwise the caller gets null.
		if (!this.isStillRunning())
		{
			Log.logWithLevel("Cannot move " + this + ": our status is " + this.statusText(), 15, "socksys");
			moved = null;
		}
		else
		{
			moved = new DatagramDispatcher(listener, this.socket, this.channel, true);
			moved.setListener(ms);
			// Clearing pending before shutting down keeps transformReason from releasing the port,
			// which the new instance now holds.
			this.pending = false;
			this.shutdownWithCode(40036);
		}
		return moved;
	}

	/**
	 * The header is the four bytes before child, so child must be at least 4; the port is the
	 * short at child - 2 and the base builds the inner route from child - 4.
	 */
	@Override
	protected final AbstractRoute createPacket(OctoBuffer p, int child, Object o) { if (child < 4) Assert.assertThat(false, "prirono.socket3.datagram.SocketAddressOctogram.java(SocketAddressOctogram.java:282)"); return new PortConnector(p.shortAt(child - 2), this.channel.base.createPacket(p, child - 4, o)); }

    /**
	 * Sends a packet to the given route, prefixed with both ports.
	 * @param addrPkt the destination route
	 */
	@Override
	public final boolean processReceive(OutboundPacket op, OctoBuffer buf, int wrPktLength, AbstractRoute addrPkt)
	{
		boolean sent_all;
		// Only PortConnector routes carry a port; any other route is logged and reported as not
		// sent.
		if (addrPkt instanceof PortConnector)
		{
			final PortConnector csap = (PortConnector) addrPkt;
			// Prepending the destination port first and the local port second leaves the local
			// port at the front: with this.port 5 and csap.port 9 the buffer reads [5][9] then the
			// payload.
			buf.prependShort(csap.port);
			buf.prependShort(this.port);
			sent_all = this.channel.base.processReceive(op, buf, wrPktLength, csap.inner);
			// Seeks to offset 4, just past the four header bytes prepended above.
			buf.seek(4);
		}
		else
		{
			Log.logWithLevel("Cannot send from " + this.socket + " to " + addrPkt, 5, "socksys");
			sent_all = false;
		}
		return sent_all;
	}

	@Override
	protected final boolean processOutgoing(AbstractRoute aconn, OctoBuffer newInside, int child, Object outer)
	{
		boolean async = false;
		if (aconn instanceof PortConnector)
		{
			final PortConnector conn = (PortConnector) aconn;
			// Short-circuiting means the base is consulted only if there are at least four header
			// bytes and the port short before child matches this route's port.
			async = child >= 4 && conn.port == newInside.shortAt(child - 2) &&
			this.channel.base.processOutgoing(conn.inner, newInside, child - 4, outer);
		}
		return async;
	}

	/**
	 * Combines the base's value for the inner part, found four bytes earlier, with the port short
	 * at wrPktLength - 2.
	 */
	@Override
	protected final int writeLength(OctoBuffer op, int wrPktLength, Object o) { if (wrPktLength < 4) Assert.assertThat(false, "prirono.socket3.datagram.SocketAddressOctogram.java(SocketAddressOctogram.java:288)"); return PortConnector.hashOf(this.channel.base.writeLength(op, wrPktLength - 4, o), op.shortAt(wrPktLength - 2)); }

	@Override
	protected final Object transformReason(int code, Object reason)
	{
		// started is false while the constructor itself shuts down, so the thread check is skipped
		// there.
		if (this.started) this.context.ensureThread();
		if (this.pending) this.channel.releasePort(this.port, this);
		return super.transformReason(code, reason);
	}

	DatagramDispatcher(SyncTSComponent context, PortConnector socket, OctogramDispatcher channel, boolean moving)
	{
		super(context, socket);
		this.socket = socket;
		this.channel = channel;
		this.port = socket.port;
		// If a move finds the channel already closed, this instance takes over the channel's
		// shutdown reason; if registration is refused it shuts down with pending still false, so
		// nothing is released.
		if (moving && channel.isClosed()) this.takeOverWithLabel((ShutdownReason) channel, "dispatcher");
		else if (!channel.registerPort(this.port, this, moving)) this.shutdownWithCode(40106);
		else this.pending = true;
		this.started = true;
	}

	@Override
	public final AbstractRoute getPacket() { return this.socket; }

	@Override
	public final AbstractConnectionMethod getAddress() { return this.socket; }
}
