package app.net;

import app.core.StrBuilder;
import app.operation.DefaultTask;
import app.operation.HasContext;
import app.operation.SyncTSComponent;

/**
 * Tracks a socket's accept, connect, read and write interests and runs the registered handlers
 * when the matching operations are ready.
 */
public abstract class InterestHandler extends DefaultTask implements HasContext
{
	/**
	 * Interest operation bit mask definitions.
	 */
	private static final int OP_ACCEPT = 1;
	/**
	 * Each operation has its own bit (1, 2, 4 and 8), so any combination fits in one mask for
	 * applyInterest.
	 */
	private static final int OP_CONNECT = 1 << 1;
	private static final int OP_READ = 1 << 2;
	private static final int OP_WRITE = 1 << 3;

	/**
	 * The operations this handler is interested in, as a bit mask.
	 * @see InterestHandler#OP_READ
	 * @see InterestHandler#OP_WRITE
	 */
	private int interest;

	/**
	 * Set once reset; read and write handler registrations are ignored afterwards.
	 */
	private boolean closed;

	/**
	 * The operations that are ready, as a bit mask.
	 * @see InterestHandler#OP_READ
	 * @see InterestHandler#OP_WRITE
	 */
	private int readyOps;

	/**
	 * The handler run when accepting is ready.
	 * @see InterestHandler#OP_ACCEPT 
	 */
	private Runnable acceptHandler;

	/**
	 * The handler run when connecting is ready.
	 * @see InterestHandler#OP_CONNECT 
	 */
	private Runnable connectHandler;

	/**
	 * The handler run when reading is ready.
	 */
	private Stoppable readHandler;

	/**
	 * The handler run when writing is ready.
	 */
	private WriteHandler writeHandler = null;

	/**
	 * The operations a handler reported during its current run.
	 */
	private int flags;

	/**
	 * Logs if a registered handler is being replaced by another one.
	 * @param old the current handler
	 * @param new_ the new handler
	 * @param example text describing the I/O process
	 */
	private static void warnIfReplaced(Object old, Object new_, String example)
	{
		// Re-registering the same handler is silent. A different old handler is dropped without
		// being notified.
		if (old != null && old != new_) Log.logWithLevel(old + " already interested in " + example + ". Discards in favor of " + new_, 5, "OSK2");
	}

	/**
	 * Logs if the handler being deregistered is not the current handler.
	 *
	 * @param old the current handler
	 * @param new_ the handler being deregistered
	 * @param example text describing the IO process
	 */
	private static void warnIfDeregisterMismatch(Object old, Object new_, String example)
	{
		// Deregistering null, or when nothing is registered, is silent. The handler is cleared
		// even when it does not match.
		if (new_ != null && old != new_ && old != null) Log.logWithLevel("Attempt to deregister " + new_ + " for interest " + example + ", but current handler is " + old, 138, "OSK2");
	}

	public InterestHandler(SyncTSComponent context)
	{
		this.flags = 0;
		this.readHandler = null;
		this.writeHandler = null;
		this.acceptHandler = null;
		this.connectHandler = null;
		this.readyOps = 0;
		this.interest = 0;
		this.closed = false;
		this.context = context;
	}

	/**
	 * Stores the new interest and applies it, if it changed.
	 */
	private void updateInterest(int new_)
	{
		final int old = this.interest;
		// applyInterest runs only on an actual change, so repeated set or clear calls cost
		// nothing.
		if (new_ != old)
		{
			this.interest = new_;
			this.applyInterest(new_);
		}
	}

	/**
	 * @return 'true' if there is an interest in reading, 'false' otherwise.
	 */
	public final boolean isReading() { return (this.interest & OP_READ) != 0; }

	/**
	 * Applies the given interest mask.
	 * @param mask the interest flags
	 */
	protected abstract void applyInterest(int mask);

	/**
	 * Sets the read handler. Has no effect after a reset. 
	 * @param h the handler to execute when reading. 
	 */
	public final void setReadHandler(Stoppable h)
	{
		// The closed flag blocks only read and write handlers. Connect and accept handlers can
		// still be registered after a reset.
		if (!this.closed)
		{
			warnIfReplaced(this.readHandler, h, "reading");
			this.readHandler = h;
			this.updateInterest(this.interest | OP_READ);
		}
	}

	/**
	 * Sets the write handler. Has no effect after a reset.
	 * @param h the handler to execute when the socket is ready for writing.
	 */
	public final void setWriteHandler(WriteHandler h)
	{
		if (!this.closed)
		{
			warnIfReplaced(this.writeHandler, h, "writing");
			this.writeHandler = h;
			this.updateInterest(this.interest | OP_WRITE);
		}
	}

	/**
	 * If interests are still registered, logs them and resets this handler.
	 * @param cause describes the operation that is being attempted.
	 * @return 'true' if there were interests.
	 */
	public final boolean checkNoInterests(String cause)
	{
		boolean has = true;

		if (this.interest == 0) has = false;
		else
		{
			final StrBuilder tsb = new StrBuilder(this + "\ninterest: " + this.interest + ", ready: " + this.readyOps);
			if (this.readHandler != null) tsb.appendStringOrNull("\nreadHandler: ").appendObject(this.readHandler);
			if (this.writeHandler != null) tsb.appendStringOrNull("\nwriteHandler: ").appendObject(this.writeHandler);
			if (this.acceptHandler != null) tsb.appendStringOrNull("\nacceptHandler: ").appendObject(this.acceptHandler);
			if (this.connectHandler != null) tsb.appendStringOrNull("\nconnectHandler: ").appendObject(this.connectHandler);
			Log.logWithLevel(tsb.toString(), 15, "OSK2");
			Log.logWithLevel("Attempt " + cause + " on socket with live interests", 5, "OSK2");
			// Leftover interests are logged and then dropped, and the reset also marks the handler
			// closed.
			this.reset();
		}

		return has;
	}

	/**
	 * Sets the ready operations.
	 * @param i the ready operations, as a bit mask.
	 */
	public final void setReadyOps(int i) { this.readyOps = i; }

	/**
	 * Removes the read handler.
	 * @param h is the handler that will no longer read data.
	 */
	public final void clearReadHandler(Stoppable h)
	{
		warnIfDeregisterMismatch(this.readHandler, h, "reading");
		// Clearing takes effect even if h is not the registered handler.
		this.readHandler = null;
		this.updateInterest(this.interest & ~OP_READ);
	}

	/** 
	 * Removes the write handler.
	 * @param h  is the handler that will no longer write data.
	 */
	public final void clearWriteHandler(WriteHandler h)
	{
		warnIfDeregisterMismatch(this.writeHandler, h, "writing");
		this.writeHandler = null;
		this.updateInterest(this.interest & ~OP_WRITE);
	}

	/**
	 * Sets the connect handler.
	 * @param h the handler to execute on connecting. 
	 */
	public final void setConnectHandler(Runnable h)
	{
		warnIfReplaced(this.connectHandler, h, "connect");
		this.connectHandler = h;
		this.updateInterest(this.interest | OP_CONNECT);
	}

	/**
	 * Records operations that a handler performed during its current run.
	 * @param flags the operations performed.
	 */
	public final void addFlags(int flags)
	{
		this.flags |= flags;
	}

	/**
	 * Removes the connect handler.
	 * @param h the handler to execute on connect.  
	 */
	public final void clearConnectHandler(Runnable h)
	{
		warnIfDeregisterMismatch(this.connectHandler, h, "connect");
		this.connectHandler = null;
		this.updateInterest(this.interest & ~OP_CONNECT);
	}

	/**
	 * Sets the accept handler.
	 * @param h the handler to execute for accepting.  
	 */
	public final void setAcceptHandler(Runnable h)
	{
		warnIfReplaced(this.acceptHandler, h, "accepting");
		this.acceptHandler = h;
		this.updateInterest(this.interest | OP_ACCEPT);
	}

	/**
	 * Removes the accept handler.
	 * @param h the handler to execute for accepting.  
	 */
	public final void clearAcceptHandler(Runnable h)
	{
		warnIfDeregisterMismatch(this.acceptHandler, h, "accepting");
		this.acceptHandler = null;
		this.updateInterest(this.interest & ~OP_ACCEPT);
	}

	/**
	 * @return the ready operations, as a bit mask.
	 * @see InterestHandler#readyOps
	 * @see InterestHandler#OP_READ
	 * @see InterestHandler#OP_WRITE
	 */
	public final int getReadyOps() { return this.readyOps; }

	/**
	 * @return the interest operations, as a bit mask.
	 * @see InterestHandler#interest
	 * @see InterestHandler#OP_READ
	 * @see InterestHandler#OP_WRITE
	 */
	public final int getInterest() { return this.interest; }

	/**
	 * @return true if the channel is interested in writing operations.
	 */
	public final boolean isWriteInterested() { return (this.interest & OP_WRITE) != 0; }

	/**
	 * Runs the handlers whose operations are ready. A read or write handler that reported nothing is dropped.
	 */
	public final void dispatchReady()
	{
		// Handlers run in a fixed order: accept, connect, read, write. All of them are checked
		// against the same readyOps.
		if (this.acceptHandler != null && (this.readyOps & OP_ACCEPT) != 0) this.acceptHandler.run();
		if (this.connectHandler != null && (this.readyOps & OP_CONNECT) != 0) this.connectHandler.run();
		if (this.readHandler != null && (this.readyOps & OP_READ) != 0)
		{
			final Stoppable h = this.readHandler;
			// Flags are zeroed before each handler runs, so only what that handler reports through
			// addFlags is counted.
			this.flags = 0;
			h.stop();
			// A handler that neither reported a read nor replaced or cleared itself would be run
			// again on every ready event. Only the handler is dropped; the read bit stays in
			// interest.
			if ((this.flags & OP_READ) == 0 && this.readHandler == h)
			{
				Log.logWithLevel(h + " was run for reading, but did nothing (only " + this.flags + ") to justify it. Busy loop threatens!", 5, "OSK2");
				this.readHandler = null;
			}
		}
		if (this.writeHandler != null && (this.readyOps & OP_WRITE) != 0)
		{
			final WriteHandler h = this.writeHandler;
			this.flags = 0;
			h.onWritable();
			// The same rule applies to writing: without a reported write, the unchanged handler is
			// dropped.
			if ((this.flags & OP_WRITE) == 0 && this.writeHandler == h)
			{
				Log.logWithLevel(h + " was run for writing, but did nothing (only " + this.flags + ") to justify it. Busy loop threatens!", 5, "OSK2");
				this.writeHandler = null;
			}
		}
	}

	/**
	 * Drops all handlers and interests, and ignores later read and write handler registrations.
	 */
	public final void reset()
	{
		// Closed is set before the interest is cleared. applyInterest(0) is called even if the
		// interest was already 0.
		this.closed = true;
		this.acceptHandler = this.connectHandler = null;
		this.readHandler = null;
		this.writeHandler = null;
		this.interest = 0;
		this.applyInterest(0);
	}

	private final SyncTSComponent context;

	@Override
	public final SyncTSComponent getContext() { return this.context; }
}
