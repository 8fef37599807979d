/*
 * Moves a connection's state between components and guards it with one lock, the ConnectionMover
 * this component holds. Changes to the mover's send queue, flags, credit and owner happen while
 * synchronized on the mover, and the mover's own tasks (wakeup, stateWatcher) are scheduled to act
 * on them. attach and connect hand a connection to another SyncTSComponent by queuing a task on
 * the target with scheduleMT. When the target refuses, the endpoint is either told through onBegin
 * or shut down. Data enters through offer into the mover's queue, and onDrained, dispatchRead and
 * onParserReset report progress back through the mover's flags.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;

public final class ConnectionComponent extends QueuedConnection implements DualEndpoint {

	/**
	 * Created and scheduled during construction under the mover lock; it is flagged cancelled on
	 * shutdown and cancelled in the context when the connection moves.
	 */
	final LockedStepTask primaryAction;

	/**
	 * Flagged cancelled on shutdown; onDrained locks and completes it once nothing is queued and
	 * credit is negative.
	 */
	final LockedStepTask secondaryAction;

	// Connection state shared by the tasks of this component
	private final ConnectionMover mover;

	/**
	 * Scheduled after each successful offer so the newly queued data gets processed.
	 */
	private final CancelableRunnable ticker = new TimedRunnerTask(this, this);

	/**
	 * Linking mover.connection to this and scheduling primaryAction happen in one synchronized
	 * block, so code that locks the mover sees either neither step or both.
	 */
	private ConnectionComponent(SyncTSComponent component, Codec secondary, Codec primary, ConnectionMover mover) {
		super(component, secondary, primary);
		this.mover = mover;
		this.primaryAction = new SessionStateTask(this);
		this.secondaryAction = new ScheduledCheck(this);
		synchronized (mover) {
			mover.connection = this;
			primaryAction.schedule();
		}
	}

	/**
	 * Passes its first four arguments to the private constructor; the byte argument is not read.
	 */
	ConnectionComponent(SyncTSComponent component, Codec secondary, Codec primary, ConnectionMover mover, byte unused) {
		this(component, secondary, primary, mover);
	}

	static ConnectionMover getState(ConnectionComponent connection) {
		return connection.mover;
	}

	/**
	 * Must run on the endpoint's own context thread, which ensureThread checks. A shut-down
	 * endpoint gives false. When the target is the current context, the callback is delivered
	 * directly and true is returned. Otherwise a fresh ConnectionMover wraps the endpoint and a
	 * RequestTask is queued on the target; if scheduleMT refuses it, onBegin is called on the
	 * endpoint and false is returned.
	 */
	public static boolean attach(DualEndpoint endpoint, SyncTSComponent target, ResultListener callback) {
		final SyncTSComponent current = endpoint.getContext();
		current.ensureThread();

		if (endpoint.isShutDown()) {
			return false;
		}

		if (current == target) {
			// destination is this component, no migration needed
			current.scheduleDirect(new EndpointDeliveryTask(callback, endpoint));
			return true;
		}

		final Codec primary = endpoint.getSecondary();
		final Codec codec = endpoint.getPrimary();
		final ConnectionMover migrator = new ConnectionMover(endpoint);

		final boolean scheduled = target.scheduleMT(new RequestTask(callback, target, primary, codec, migrator));

		if (!scheduled) {
			endpoint.onBegin();
		}

		return scheduled;
	}

	static boolean completeAttach(ConnectionComponent connection, CodedReason reason) {
		return connection.shutdownWithReason(reason);
	}

	/**
	 * Only the first shutdown message takes effect: it returns early once the mover belongs to
	 * another connection or already holds an error message or reason. The tasks are flagged before
	 * the lock is taken, while the queue is dropped and wakeup is scheduled inside it, so the
	 * wakeup task sees the recorded message.
	 */
	private void shutdownWith(String m) {
		final ConnectionMover myState = this.mover;

		if (myState.connection != this || myState.errorMessage != null || myState.reason != null) {
			return;
		}
		primaryAction.cancelled = true;
		secondaryAction.cancelled = true;
		synchronized (myState) {
			myState.flushRequested = false;
			myState.sendQueue.clear();
			primaryAction.cancelled = true;
			myState.errorMessage = m;
			myState.wakeup.schedule();
		}
	}

	@Override
	public final void sendText(String s) {
		// Any text sent while running is treated as the shutdown message: it is recorded in the
		// mover and then passed on with status 40104.
		if (isStillRunning()) {
			shutdownWith(s);
			shutdownWithStatus(40104, s);
		}
	}

	@Override
	public final boolean connect(SyncTSComponent target, ResultListener callback) {
		// A shut-down connection, or a move to its own context, goes through attach, which handles
		// both cases.
		if (isShutDown() || target == context) {
			return attach(this, target, callback);
		}
		final ConnectionMover myState = this.mover;
		// Detaching the mover first makes shutdownWith return early for this connection while the
		// move is in flight.
		synchronized (myState) {
			myState.connection = null;
			myState.flushRequested = false;
			getContext().cancelTask(primaryAction);
			myState.open = true;
		}
		shutdownWithStatus(40036, "Moved component");
		// migrateTo to another component
		final boolean success = target.scheduleMT(new ConnectionMoveTask(this, target, callback));
		if (!success) {
			// The move was refused, so the mover belongs to this connection again.
			synchronized (myState) {
				myState.connection = this;
			}
			// Runs after connection is restored, so shutdownWith's ownership check passes for this
			// message.
			shutdownWith("Could not move to shut-down component");
		}
		return success;
	}

	@Override
	public final boolean offer(DataReader reader, boolean flag, OctoBuffer buffer) {
		if (!isStillRunning()) {
			return false;
		}
		final ConnectionMover myState = this.mover;
		// Locked because sendBufferSize reads the queue and shutdownWith clears it under the same
		// mover lock.
		synchronized (myState) {
			myState.sendQueue.enqueue(reader, flag, buffer);
		}
		ticker.schedule();
		return true;
	}

	@Override
	public final Object lookup(int i, Object o) {
		// Returns null at once; the lookup itself runs later as a DeferredLookup on the source
		// endpoint's context.
		mover.source.getContext().scheduleMT(new DeferredLookup(this, i, o));
		return null;
	}

	@Override
	protected final void dispatchRead() {
		super.dispatchRead();
		if (!this.isStillRunning()) {
			return;
		}
		final boolean state = this.hasParser();
		// quick check without synchronization
		if (state == mover.open) {
			return;
		}
		// The unlocked read only skips work when nothing changed. Under the lock an already-open
		// mover returns, so this path records only a change to open, and onParserReset handles the
		// change back. Example: hasParser true while open is false sets open and schedules
		// stateWatcher.
		synchronized (mover) {
			if (mover.open) {
				return;
			}
			mover.open = state;
			mover.stateWatcher.schedule();
		}
	}

	@Override
	protected final void onDrained() {
		// Unlocked fast path: a flush that is already requested needs no second wakeup.
		if (mover.flushRequested) {
			return;
		}
		synchronized (mover) {
			// Pending data or a credit of zero or more asks the wakeup task to flush. Only a
			// negative credit with an empty queue lets secondaryAction finish: it is locked here
			// and completed after the lock is released.
			if (!mover.sendQueue.isEmpty() || mover.credit >= 0) {
				this.mover.flushRequested = true;
				this.mover.wakeup.schedule();
				return;
			}
			this.secondaryAction.onLocked();
		}
		this.secondaryAction.complete();
	}

	/** The backlog is gone: reading from the socket resumes. */
	@Override
	protected final void onParserReset() {
		synchronized (mover) {
			// Acts only while the mover still belongs to this connection, so a connection that has
			// moved away cannot change the flag the mover now tracks for another one.
			if (mover.connection == this && mover.open) {
				mover.open = false;
				mover.stateWatcher.schedule();
			}
		}
	}

	@Override
	public final void onDestroy() {
		// The empty message is non-null, so any later shutdownWith call returns early.
		shutdownWith("");
		super.onDestroy();
	}

	@Override
	public final boolean hasCapacity() {
		// Example: credit -2 with six queued items gives a size of 4, so capacity remains; a size
		// of five or more reports none.
		return sendBufferSize() < 5;
	}

	@Override
	public final int sendBufferSize() {
		synchronized (mover) {
			// Negative credit offsets queued items, and the sum is clamped at zero: credit -3 with
			// one queued item gives 0.
			return Math.max(0, mover.credit + mover.sendQueue.size());
		}
	}

	@Override
	public final String toString() {
		return mover.description;
	}

	@Override
	public final int maxWriteLength() {
		return mover.width;
	}

	@Override
	public final int reservedBytes() {
		return mover.height;
	}
}
