/*
 * Byte stream carried over a datagram socket. A StreamBuffer connection created by the local
 * protocol turns reads and writes into packets. onResult decodes datagrams from the remote
 * transport into that connection, and onEvent and sendPacket encode outgoing packets for the
 * parent socket. Per-stream timeouts live in a growable slots array, indexed by stream id and
 * scheduled on the context. A socket can move to another component: the private constructor shares
 * the connection and buffers, movedTo links the old socket to the new one, and syncSlots re-arms
 * the old deadlines. After each event, finishStep either shuts down with the connection's shutdown
 * state or schedules flushTask.
 */
package app.net;

import app.core.ByteUtil;
import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.ShutdownAction;
import app.operation.ShutdownReason;
import app.operation.StatusCodes;
import app.operation.SyncTSComponent;

public final class StreamSocket extends AbstractHttpBody implements ResponseListener,
		EventHandler, ConnectionHost, CallbackTarget {
	/**
	 * Set to 10005 for a new socket, and to the connection state for a moved one; onShutdown
	 * aborts instead of finishing when it is 10002.
	 */
	private final int

	lastState;

	private final StreamBuffer connection;

    private final DatagramSocketBase parent;

	private final OctoBuffer scratch;

	private final OutboundPacket sendQueue;

	private boolean eof = false;

	/**
	 * Set once the socket has moved; datagrams then go to the last socket in the chain, and
	 * checkNotMoved asserts against further use.
	 */
	private StreamSocket movedTo;
	private Exchange pendingHandler;
	private final CancelableRunnable flushTask=new ProxyConnectFinisher(this,this);

	private final PacketHeaderCodec dispatcher;

	private final OctostreamProtocol localEnd;
	private final OctostreamProtocol remoteEnd;
	private BufferedSocketWriter target;

	private final StreamManager settings;

	private final ShutdownAction clientEnd;

	private final Runnable closeCallback=new DsocketCompletedTask(this);

	private StreamIdTimeoutTask slots[];
	
	@Override
	public final AbstractConnectionMethod getAddress() {
	    return localEnd;
	}

	@Override
	public final SyncTSComponent getConnector() {
		return context;
	}

	@Override
	public final long currentMillis() {
		return context.currentMillis();
	}


    
	/**
	 * The connection's packet size is the route maximum minus the transport depth; for example
	 * 1400 minus 28 gives 1372, cast to short. The seed is a random long shifted right by 5, so it
	 * is non-negative.
	 */
	StreamSocket(final DatagramSocketBase parent1, final String xid,
			final OctostreamProtocol local, final OctostreamProtocol remote,
			final ShutdownAction parent2) {
		super(parent1.context);
		localEnd = local;
		remoteEnd = remote;
		clientEnd = parent2;
		settings=context.getTimeline().system;
		lastState=10005;
		slots = new StreamIdTimeoutTask[10];
		this.scratch = new OctoBuffer();
		final ModeFlags options = new ModeFlags();
		options.name = "local:" + local + " remote:" + remote;
		this.sendQueue=new OutboundPacket(null);
		connection = local.octoProtocol.createConnection(this, xid, options,
						(short) (this.settings.getRoute().maxPacketSize() - local.transport
								.getDepth()));
		this.dispatcher=local.octoProtocol;
		connection.setSeed(ByteUtil.RANDOM.nextLong() >>> 5);
		parent=parent1;
	}
	
	/**
	 * The moved socket shares the connection, codec, buffers and ends of the old one, and copies
	 * the slots length without the tasks. The caller sets oldSocket.movedTo only after this
	 * returns, so the checkNotMoved call passes.
	 */
	private StreamSocket(final StreamSocket oldSocket,
            final SyncTSComponent newConnector) {
        super(newConnector);
        this.clientEnd=oldSocket.clientEnd;
        this.connection=oldSocket.connection;
        this.dispatcher=oldSocket.dispatcher;
        this.localEnd=oldSocket.localEnd;
        this.remoteEnd=oldSocket.remoteEnd;
        this.settings=oldSocket.settings;
        this.scratch=oldSocket.scratch;
        this.sendQueue=oldSocket.sendQueue;
        slots=new StreamIdTimeoutTask[oldSocket.slots.length];
        lastState=connection.getState();
        oldSocket.checkNotMoved();
        // The connection is rebound only when the component changes, then attached to this socket.
        if(context !=oldSocket.context)this.connection.rebind();
        this.connection.attach(this);
        // A client-end socket keeps the old parent. Otherwise the parent is reused when it already
        // runs on the new component, or else recreated there with a TemporaryReceiver as listener.
        if (this.clientEnd != null)
            this.parent = oldSocket.parent;
        else {
            if (oldSocket.parent.context == newConnector)
                parent = oldSocket.parent;
            else {
                TemporaryReceiver receiver = new TemporaryReceiver(this);
                synchronized (receiver) {
                    parent = oldSocket.parent.withListener(newConnector,
                            receiver);
                }

            }
        }
    }

    static ShutdownAction getClientEnd(final StreamSocket s) {
        return s.clientEnd;
    }

    static void sendDeferred(final StreamSocket s, final Destination p) {
        s.sendPacket(p);
    }

    static boolean tryDispatch(final StreamSocket s, final ShutdownReason r, final String src) {
        return s.takeOverWithLabel(r, src);
    }

    static DatagramSocketBase getParent(final StreamSocket s) {
        return s.parent;
    }

    static StreamSocket getMovedTo(final StreamSocket s) {
        return s.movedTo;
    }

    static Runnable getCloseCallback(final StreamSocket s) {
        return s.closeCallback;
    }

    static Exchange getPendingHandler(final StreamSocket s) {
        return s.pendingHandler;
    }

    static StreamBuffer getConnection(final StreamSocket s) {
        return s.connection;
    }

    static void clearPendingHandler(final StreamSocket s) {
        s.pendingHandler = null;
    }

    static void runFinishStep(final StreamSocket s) {
        s.finishStep();
    }

	/**
	 * Ignored once the connection is shut down. An id beyond the array grows it to id+2, so id 12
	 * with length 10 gives length 14. The task for an id is created on first use and then reused.
	 */
	private void scheduleTimeout(final int id, final long when) {
		if(StatusCodes.isShutdownCode(this.connection.getState())){
			Log.logWithLevel("touch("+id+") called when scsi is shut down!", 5, "octostrm");
			return;
		}
		if (id >= this.slots.length) {
			final StreamIdTimeoutTask[] o = this.slots;
			this.slots = new StreamIdTimeoutTask[id + 2];
			System.arraycopy(o, 0, this.slots, 0, o.length);
		}
		StreamIdTimeoutTask s = this.slots[id];
		if (s == null)
			this.slots[id] = s = new StreamIdTimeoutTask(this, id);
		final SyncTSComponent t = this.context;
		s.deadline = when;
		t.scheduleAfterTicks(when, 0, s);
	}

	/**
	 * Runs on the new socket after a move. When the socket is not a client end, it becomes the
	 * parent's listener and registers its close callback. Deadlines from the old slots are then
	 * scheduled again here, but only for slots that are still empty.
	 */
	static void syncSlots(final StreamSocket s, final StreamSocket oldSocket) {
	    if (s.clientEnd == null) {
            s.parent.setListener(s);
            s.parent.addRunnable(s.closeCallback);
        }
		s.checkNotMoved();
		if (!s.isStillRunning())
			return;
        // The moved constructor copies the old length, so the arrays should match; a shorter old
        // array fails and any mismatch is logged.
        if (oldSocket.slots.length < s.slots.length)
            Assert.assertThat(false,
                    "prirono.socket3.stream.octostream.OctostreamSocket.java(OctostreamSocket.java:600)");
        if (oldSocket.slots.length != s.slots.length)
            Assert.assertLogged(false,
                    "prirono.socket3.stream.octostream.OctostreamSocket.java(OctostreamSocket.java:601)");
        for (int i = 0; i < s.slots.length; i++) {
            if (oldSocket.slots[i] != null) {
                final long d = oldSocket.slots[i].deadline;
                // Long.MAX_VALUE marks a timeout that onValues has cancelled, so it is not
                // re-armed.
                if (d != Long.MAX_VALUE)
                    if (s.slots[i] == null) {
                        s.scheduleTimeout(i, d);
                    }
            }
        }
		s.finishStep();
	}

	@Override
	public final int read(final OctoBuffer s, final int len) {
		if (isShutDown())
			return -1;
		if (len > 0)
			this.writeJustified = true;
		// Once set, eof makes every later call return -1 without touching the connection.
		// writeJustified is still recorded first.
		if (this.eof)
			return -1;
		if (!this.connection.canRead())
		    return 0;
		final int r = this.connection.writeFrom(s, len);
		this.eof |= (r == -1);
		return r;
	}

	@Override
	public final int writeWithLimit(final DataReader s, final int len) {
		if (isShutDown())
			return 0;
		// Empty input or a zero length returns before readJustified is set.
		if (s.isEmpty() || len == 0)
			return 0;
		this.readJustified = true;
		if (!this.connection.canWrite())
		    return 0;
		return this.connection.readInto(s, len);
	}

	@Override
	public final int writeBytes(final byte[] b, final int o, final int l) {
		if (isShutDown() || l == 0)
			return 0;
		this.readJustified = true;
        if (!this.connection.canWrite())
            return 0;
		return this.connection.writeBytes(b, o, l);
	}

	@Override
	public final Object handleControl(final int id, final Object obj) {
		if(isShutDown())return null;
		return connection.handleControl(id, obj);
	}

	/**
	 * A delta of zero or less cancels the slot's task and marks its deadline Long.MAX_VALUE. A
	 * positive delta schedules the slot at now plus delta, for example 5000 + 250 = 5250.
	 */
	@Override
	public final void onValues(final int id, final int delta) {
		if (delta <= 0) {
			if (id < this.slots.length && this.slots[id] != null) {
                this.slots[id].deadline = Long.MAX_VALUE;
				this.context.cancelTask(this.slots[id]);
			}
		}else{
			final long x = this.context.currentMillis() + delta;
			scheduleTimeout(id, x);
		}
	}

	@Override
	public final void onResult(final ReceivedDatagram r1) {
        // Walking the whole chain makes the datagram reach the newest socket even after several
        // moves.
        if (movedTo != null) {
            // hand the datagram to the socket at the end of the move chain
            StreamSocket last = movedTo;
            while (last.movedTo != null)
                last = last.movedTo;
            r1.bind(last);
            return;
        }
		final OctoBuffer data = r1.getBuffer();
		// A datagram from another sender is answered with an empty, header-aligned reply if it
		// carried data; an empty one is only recycled.
		if (!r1.equals(this.remoteEnd.transport)) {
				if(!data.isEmpty()) {
				    if (settings.settings.enabled)
        				Log.logMessage(
        						"Rejecting "
        								+ r1
        								+ ": Not our conversation partner",
        						"octostrm");
                    data.clear();
                    parent.alignHeader(data);
					r1.reply(data);
                }
                r1.recycle();
                return;
        }
		// When data.isEmpty() is true, the connection is aborted and the socket shuts down
		// with 40024 before any decoding.
		if (data.isEmpty()) {
            if (settings.settings.enabled)
    			Log.logWithLevel(
    					"Empty packet (generic RESET) received by " + this,
    					15, "octostrm");
    		connection.abort();
    		shutdownWithCode(40024);
    		return;
        }
		// After shutdown, any datagram from the partner is answered with an empty reply.
		if (StatusCodes.isShutdownCode(connection.getState())) {
			if (settings.settings.enabled)
				Log.logWithLevel("Rejecting " + r1 + ": We have shut down",
						15, "octostrm");
			data.clear();
			r1.reply(data);
			r1.recycle();
			return;
		}
		final Destination d;
		try {
			d = this.dispatcher.decode(data,
						Endpoint.UNSPECIFIED,
								Endpoint.UNSPECIFIED);
		}catch(final ChainedException e){
			if (settings.settings.enabled)
				Log.logMessage(
						"Ignoring packet received by " + this
								+ ": " + e, "octostrm");
			r1.recycle();
			return;
		}
		r1.recycle();
		connection.handleEvent(d);
		finishStep();
	}

	@Override
	public final void onEvent(final Destination p) {
		// In deferred mode, a socket running on a component other than the logger hands the packet
		// to the logger as a ReceiveRunner; otherwise it is sent at once.
		if(settings.settings.deferred&&context!=settings.logger)
			settings.logger.scheduleMT(new ReceiveRunner(this,p));
		else sendPacket(p);
	}

	/**
	 * Reuses the scratch buffer: it is cleared, given the parent's header alignment, and filled by
	 * the codec, then handed to the parent together with the shared sendQueue and the remote
	 * transport.
	 */
	private void sendPacket(final Destination p) {
		scratch.clear();
		parent.alignHeader(scratch);
		this.dispatcher.initConnection(p, scratch);
		this.parent.processReceive(sendQueue, this.scratch,0,this.remoteEnd.transport);
	}

	/**
	 * Only one handler can be pending. If the socket is already shut down, the handler is shut
	 * down with the same status code instead of being attached.
	 */
	void attachHandler(final Exchange h) {
		if (this.pendingHandler != null)
			Assert.assertThat(false,
					"prirono.socket3.stream.octostream.OctostreamSocket.java(OctostreamSocket.java:95)");
		if(isShutDown())
			h.shutdownWithCode(statusCode);
		else{
			h.addCheckedChild(this);
			this.pendingHandler = h;
		}
	}

	private void checkNotMoved() {
		if (this.movedTo != null)
			Assert.assertThat(
					false,
					this
							+ " in " + this.context + " has moved to "
							+ this.movedTo.context);
	}

	/**
	 * Called after every event the connection handles; a shutdown state from the connection
	 * becomes this socket's shutdown code.
	 */
	private void finishStep() {
		checkNotMoved();
		final int s = this.connection.getState();
		if (StatusCodes.isShutdownCode(s))
			shutdownWithCode(s);
		else onInterestChanged();
	}

	@Override
    public final void onResponse(final Channel h) {
		if (h instanceof BufferedSocketWriter)
			this.target = (BufferedSocketWriter) h;
	}

	/**
	 * Only a socket with a client end can move; moving a socket without one shuts it down with
	 * 40025. A move within the same component calls the callback directly. Otherwise a moved
	 * socket is built and a ChannelStartTask is scheduled on the target. The old socket shuts down
	 * with 40036 whether or not scheduling succeeds, and movedTo is cleared on failure.
	 */
	@Override
	public final boolean tryAccept(final SyncTSComponent t, final OctoBuffer data,
			final AcceptedChannelHandler callback) {
		this.context.checkThread("moveComponent");
		if (this.clientEnd == null) {
			Log.logWithLevel("Attempt to move client-end " + this, 5, "octostrm");
			shutdownWithCode(40025);
			return false;
		}else if (isShutDown() || this.parent.isShutDown()) {
			Log.logWithLevel("Cannot move closed socket " + this, 15, "octostrm");
			return false;
		}else if (this.movedTo != null) {
			Log.logWithLevel("Cannot move already-moved " + this, 5, "octostrm");
			return false;
		}
		clearInterests("moveComponent");
		if (this.context == t) {
			callback.onData(data, this);
			return true;
		}
		this.movedTo = new StreamSocket(this, t);
		if (t.scheduleMT(new ChannelStartTask(this, callback, data))){
                shutdownWithCode(40036);
				return true;
		}else{
			Log.logWithLevel("Cannot move " + this + " to shut-down "
			+ t, 15, "octostrm");
			this.movedTo = null;
            shutdownWithCode(40036);
			return false;
		}
	}

	@Override
	protected final Object transformReason(final int code, final Object o) {
	      return super.transformReason(code,o);
	}

	final void handleIncoming(final Destination p) {
		this.connection.handleEvent(p);
		finishStep();
	}

	@Override
	protected final void onFlush() {
		this.connection.flush();
	}

	@Override
	public final Transport getRemoteEnd() {
		return this.remoteEnd;
	}

	/**
	 * An unmoved socket with a running connection aborts it when the parent is down or lastState
	 * is 10002. Otherwise it flushes and finishes, and if the connection still runs, moves to the
	 * logger component to complete there. It aborts when that move yields no parent.
	 */
	@Override
	protected final void onShutdown() {
		if(movedTo==null&&StatusCodes.isRunningCode(connection.getState())) {
			if(this.parent.isShutDown()||this.lastState==10002)
				this.connection.abort();
			else {
				this.connection.flush();
				this.connection.finish();
				if(StatusCodes.isRunningCode(connection.getState())){
					this.movedTo=new StreamSocket(this,settings.logger);
					if(movedTo.parent==null) {
						this.connection.abort();
						Log.logWithLevel(
								"Shutting down "
										+ this
										+ ": cannot move dsocket "
										+ this.parent, 5, "socksys");
						movedTo = null;
					}else settings.logger.scheduleMT(new NotifyTask(this));
				}
			}
		}
		// Without a move, the client end runs; a socket without a client end detaches from its
		// parent and calls onBegin instead.
		if(movedTo==null) {
			if(this.clientEnd!=null)this.clientEnd.run();
			else {
                this.parent.setListener((CallbackTarget)null);
                this.parent.onBegin();
            }
		}
		this.onInterestChanged();
		// The pending handler shares this socket's status code, then all slot timeouts are
		// cancelled.
		if (this.pendingHandler != null) {
			this.pendingHandler.shutdownWithCode(statusCode);
			this.pendingHandler = null;
		}
		this.releaseSlots();
	}

	@Override
	public final boolean canKeepAlive() {
		return this.clientEnd != null;
	}

	/**
	 * A connection reporting zero or less is reported as 1024 bytes available.
	 */
	@Override
	public final int available()
	{
		final int a=this.connection.available();
		return a>0?a:1024;
	}

	private void releaseSlots() {
		for (int i = 0; i < this.slots.length; i++)
			if (this.slots[i] != null)
				this.context.cancelTask(this.slots[i]);
	}

	/**
	 * flushTask is scheduled only when it is not already pending and the socket is running, and
	 * when at least one of three holds: a read handler with readable data, a write handler with
	 * room to write, or a pending handler with something to flush.
	 */
	@Override
	protected final void onInterestChanged() {
		if (!this.flushTask.isPending()&&!isShutDown()&&((this.readHandler!=null&&this.connection.canRead())||(
						this.writeHandler!=null&&this.connection.canWrite())||(this.pendingHandler!=null&&this.connection.canFlush())))
				this.flushTask.schedule();
	}

	@Override
	public final Transport getLocalEnd() {
		return localEnd;
	}

	@Override
	public final CallbackTarget getChannel() {
		return this;
	}

	final void unregister() {
		if(closeCallback !=null)
		    parent.removeRunnable(closeCallback);
	}

	/**
	 * Drains the connection only while the socket is still running.
	 */
	final void flushIfDone() {
	    if(isStillRunning())
		 connection.drain();
	}

	@Override
	public final String toString() {
		return (isShutDown() ? "shut-down " : "") + "OctostreamSocket " + this.localEnd+" --> "
				+ this.remoteEnd ;
	}
}
