package app.net;

import app.operation.Outcome;

/** Interest handler of an SslStreamChannel. Keeps the channel's and the inner stream's interest state up to date. */
public final class ConnectionStateUpdater extends InterestHandler
{	/** The parent SslStreamChannel. */
	final SslStreamChannel owner;

	/** Task that refreshes the interest state. */
	private final Runnable wakeupTask=new InterestRefreshTask(this);

	/** True if readHandler is registered with the inner stream. */
	boolean readInterest;

	/** True if writeHandler is registered with the inner stream. */
	boolean writeInterest;

	/** Handler registered with the inner stream while writing is wanted or not possible. */
	private final WriteHandler readHandler=new FlushOnReady(this);

	/** Handler registered with the inner stream while reading is wanted but not possible. */
	private final Stoppable writeHandler=new SslCompletionHandler(this);

	/** Constructs an interest-handler for a channel.
	  * @param owner the channel.
	  */
	public ConnectionStateUpdater(SslStreamChannel owner)
	{	super(owner.context);
		this.owner=owner;
	}

	/** Updates and propagates interest status.
	  * @param stateUpdater the state.
	  */
	static void refresh(ConnectionStateUpdater stateUpdater)
	{	stateUpdater.updateInterest();
	}

	@Override
	public final void onEnd(@SuppressWarnings("unused") final Outcome dh)
	{
	}

	/** Updates interest status on the parent stream. */
	private void updateInterest()
	{	if (isReading() && !writeInterest)
			SslStreamChannel.getCallbacks(owner).setEnabled(true);
		else
			SslStreamChannel.getCallbacks(owner).setEnabled(false);
	}

	/** Updates the ready operations and the handlers registered with the inner stream. */
	final void updateState()
	{	// Writable if the engine has no pending output or the output is closed
		// Bit 8 is the writable ready bit and bit 4 the readable one. Both are rebuilt from the
		// current engine state on every call.
		final boolean canWrite=(owner.engine.pendingOutBytes()==0 || SslStreamChannel.isOutputClosed(owner));
		if (canWrite) setReadyOps(getReadyOps()|8);
			else setReadyOps(getReadyOps()&(~8));

			// Readable if there is buffered or pending input, or the input is closed
		final boolean canRead=!SslStreamChannel.getAppBuffer(owner).isEmpty() || owner.engine.hasPendingInput() || owner.engine.engine.isInboundDone() || SslStreamChannel.isInputClosed(owner);

		if (canRead) setReadyOps(getReadyOps()|4);
		else setReadyOps(getReadyOps()&(~4));

		// Register readHandler if writing is wanted or not possible
		final boolean hasNewReadInterest=isWriteInterested() || !canWrite;
		// Handlers are added or removed only when the wanted state flips, so repeated calls never
		// register a handler twice.
		if (readInterest!=hasNewReadInterest)
		{	readInterest=!readInterest;
			if (readInterest) SslStreamChannel.getInner(owner).setWriteHandler			(readHandler);
				else SslStreamChannel.getInner(owner).clearWriteHandler			(readHandler);
		};

		// Register writeHandler if reading is wanted but not possible
		final boolean hasNewWriteInterest=isReading() && !canRead;
		if (writeInterest!=hasNewWriteInterest)
		{	writeInterest=!writeInterest;
			if (writeInterest) SslStreamChannel.getInner(owner).setReadHandler			(writeHandler);
				else SslStreamChannel.getInner(owner).clearReadHandler			(writeHandler);
		};
		// Runs after both registration flags are current, because it reads writeInterest.
		updateInterest();
	}

	/** Rebuilds the ready operations and runs the handlers of those that are ready. */
	final void cleanup()
	{	updateState();
		dispatchReady();
	}

	/**
	 * The requested ops are ignored, since updateState reads the interest bits itself. After
	 * refreshing now, it schedules a further refresh on the context.
	 */
	@Override
	protected final void applyInterest(@SuppressWarnings("unused") int ops)
	{	updateState();
		getContext().scheduleDirect(wakeupTask);
	}
}
