package app.net;

import app.core.OctoBuffer;
import app.core.Tasks;
import app.operation.ResultCodes;
import app.operation.SyncTSComponent;
import java.io.IOException;
import java.util.Objects;

/**
 * Runs twice: first it queues itself on the destination selector, then it builds the new channel
 * there.
 */
public final class SocketMoveTask implements Runnable {
	final TcpChannel wrapper;
	private final SyncTSComponent callbackTarget;
	private final Handler2 channel;
	private final OctoBuffer ec;
	boolean firstAttempt;
	final Runnable onMoved;

	SocketMoveTask(final TcpChannel cf, final SyncTSComponent tc, final Handler2 cch,
			final OctoBuffer bb) {
		this.wrapper = cf;
		this.callbackTarget = tc;
		this.channel = cch;
		this.ec = bb;
		this.firstAttempt = true;
		this.onMoved = Tasks.wrapWith(TcpChannel.getOwner(cf));
	}

	private void failMove() {
		// Stops the owner but still answers the channel, with ABORTED.
		TcpChannel.getOwner(this.wrapper).stop();
		this.channel.onData(this.ec, new NullChannel(this.callbackTarget, ResultCodes.ABORTED,
				this.wrapper.getNext(), this.wrapper.getDelegate2()));
	}

	@Override
	public final void run() {
		final TcpSelector factory = (TcpSelector) this.callbackTarget.checkThread(this.wrapper.owner.selectorKey);
		if (factory == null) {
			Log.logWithLevel(
					(Object) ("Move failed: Dest factory is null. Src is " + this.wrapper.owner.type),
					10, "TcpSel");
			this.failMove();
			return;
		}
		// Moving between selectors of different types is refused.
		if (factory.type != this.wrapper.owner.type) {
			Log.logWithLevel(
					(Object) ("Cannot move from " + this.wrapper.owner.type + " to " + factory.type), 5,
					"TcpSel");
			this.failMove();
			return;
		}
		if (this.firstAttempt) {
			TcpSelector.enqueue(factory, this);
			this.firstAttempt = false;
			// onMoved is scheduled on both runs, normally on the first and urgently on the second.
			this.callbackTarget.scheduleNow(this.onMoved);
		}
		else {
			this.callbackTarget.scheduleUrgent(this.onMoved);
			TcpChannel newWrapper;
			try {
				newWrapper = new TcpChannel(Objects.requireNonNull(factory),
						TcpChannel.getOwner(this.wrapper), true);
				SocketSystem.start(newWrapper);
			} catch (final IOException e) {
				Log.logWithSource(e, "Move failed: could not create new socket wrapper", 12,
						"TcpSel");
				this.failMove();
				return;
			}
			this.channel.onData(this.ec, newWrapper);
		}
	}
}
