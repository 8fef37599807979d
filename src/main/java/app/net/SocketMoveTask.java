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
	private final AcceptedChannelHandler channel;
	private final OctoBuffer ec;
	boolean firstAttempt;
	final Runnable onMoved;

	SocketMoveTask(final TcpChannel cf, final SyncTSComponent tc, final AcceptedChannelHandler cch,
			final OctoBuffer bb) {
		this.wrapper = cf;
		this.callbackTarget = tc;
		this.channel = cch;
		this.ec = bb;
		this.firstAttempt = true;
		this.onMoved = Tasks.wrapLoad(TcpChannel.getChannel(cf));
	}

	private void failMove() {
		// Stops the owner but still answers the channel, with ABORTED.
		TcpChannel.getChannel(this.wrapper).stop();
		this.channel.onData(this.ec, new NullChannel(this.callbackTarget, ResultCodes.ABORTED,
				this.wrapper.getLocalEnd(), this.wrapper.getRemoteEnd()));
	}

	@Override
	public final void run() {
		final TcpSelector factory = (TcpSelector) this.callbackTarget.targetFor(this.wrapper.owner.settings);
		if (factory == null) {
			Log.logWithLevel(
					(Object) ("Move failed: Dest factory is null. Src is " + this.wrapper.owner.connectionFactory),
					10, "TcpSel");
			this.failMove();
			return;
		}
		// Moving between selectors of different types is refused.
		if (factory.connectionFactory != this.wrapper.owner.connectionFactory) {
			Log.logWithLevel(
					(Object) ("Cannot move from " + this.wrapper.owner.connectionFactory + " to " + factory.connectionFactory), 5,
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
						TcpChannel.getChannel(this.wrapper), true);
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
