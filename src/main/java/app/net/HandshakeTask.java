package app.net;

import app.core.OctoBuffer;
import app.operation.Outcome;
import app.operation.ResultCodes;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

/**
 * Exchanges the handshake greeting on a channel: sends the local greeting and checks the one the peer sends.
 */
public final class HandshakeTask implements Stoppable, WriteHandler, Runnable
{
	final ChunkBuffer owner;
	/**
	 * The handshake timeout.
	 */
	static final int TIMEOUT = 3000;
	/**
	 * How many bytes of the local greeting have been written so far.
	 */
	int offset;
	/**
	 * How many greeting bytes we have left to send.
	 */
	int remaining;
	final int threshold;
	final OctoBuffer buffer;
	final Channel channel;
	private boolean done;

	HandshakeTask(ChunkBuffer listener, OctoBuffer onto, Channel complete)
	{
		this.owner = listener;
		this.offset = 0;
		// This is how far below maxSize the peer greeting may stop. For example, minSize 2 and
		// maxSize 10 give a threshold of 8, and maxSize below minSize gives 0.
		this.threshold = Math.max(0, this.owner.maxSize - this.owner.minSize);
		this.buffer = onto;
		this.channel = complete;
		// With no local greeting there is nothing to send, so the send side counts as done from
		// the start.
		this.remaining = listener.data != null ? this.owner.data.length : 0;
		// This counts the prefix plus maxSize bytes, less what the buffer already holds. For
		// example, a 4-byte prefix, minSize 2 and threshold 8 with nothing buffered give 14.
		this.needed = Math.max(0, ChunkBuffer.bytesOf(this.owner).length + this.owner.minSize + this.threshold - onto.available());
	}

	/**
	 * Hands the channel on to the next stage, at most once.
	 * 
	 * @param fail if true, the next stage gets a {@code NullChannel} carrying the reason instead of the channel,
	 * and the channel is given the reason as its outcome.
	 */
	private void finish(CodedReason reason, boolean fail)
	{
		// Guards against a second hand-off when, for example, a timeout arrives after a failure.
		if (!done)
		{
			this.done = true;
			Channel chan = this.channel;
			if (fail)
			{
				chan = new NullChannel(this.channel.getContext(), reason, this.channel.getLocalEnd(), this.channel.getRemoteEnd());
				this.channel.onEnd(Outcome.wrapValue(reason));
			}
			ChunkBuffer.nextOf(this.owner).onData(null, chan);
		}
	}

	/**
	 * Writes more of the local greeting.
	 * @return true if all of the greeting has been written.
	 */
	private boolean sendPending()
	{
		final int sent = this.channel.writeBytes(this.owner.data, this.offset, this.remaining);
		this.offset += sent;
		this.remaining -= sent;
		return this.remaining <= 0;
	}

	/**
	 * Reads more of the peer's greeting.
	 * @return true if enough greeting bytes were received.
	 */
	private boolean readRemaining()
	{
		boolean ready = false;
		final int x = this.channel.read(this.buffer, this.needed);
		// A negative result calls onBegin and leaves needed untouched, so reading is not reported
		// as ready.
		if (x < 0) this.channel.onBegin();
		else
		{
			this.needed -= x; // update how much more of greeting remains to be read.
			// Reading is ready once at least the prefix plus minSize bytes have arrived. In the
			// example, 6 bytes bring needed down from 14 to 8.
			ready = this.needed <= this.threshold;
		}
		return ready;
	}

	/**
	 * Checks whether the greeting has been both sent and received, and if so finishes the handshake.
	 * @return true if the greeting has been read and written and we are thus done with the handshake.
	 */
	private boolean completeHandshake()
	{
		boolean done = true;
		// Both directions must be complete. The timeout task and the status listener are removed
		// before the outcome is decided, so neither can fire afterwards.
		if (this.needed <= this.threshold && this.remaining <= 0)
		{
			// we're done with the hello transaction. Clean up.
			this.channel.getContext().cancelTask(this);
			this.channel.removeRunnable(this);
			if (this.channel.isShutDown()) finish(ShutdownReasons.reasonWithMessage(this.channel, "socket"), false);
			else
			{
				if (this.buffer.startsWith(ChunkBuffer.bytesOf(this.owner)))
				{
					// The prefix is skipped, so the next stage only sees the bytes that follow it.
					this.buffer.seek(ChunkBuffer.bytesOf(this.owner).length);
					ChunkBuffer.nextOf(this.owner).onData(this.buffer, this.channel);
				}
				else
				{
					Log.logWithLevel("Rejecting " + this.channel.getLocalEnd() + " <-- " + this.channel.getRemoteEnd() + ": bad " + ChunkBuffer.labelOf(this.owner) + " handshake " + this.buffer.toHexString(40), 15, "Sock3Hand");
					// A greeting that does not start with the expected prefix fails with code
					// 40104.
					finish(ShutdownReasons.forCodeWithText(40104, "Bad " + ChunkBuffer.labelOf(this.owner) + " handshake"), true);
				}
			}
		}
		else done = false;
		return done;
	}

	@Override
	public final void stop()
	{
		if (this.readRemaining())
		{
			this.channel.clearReadHandler(this);
			this.completeHandshake();
		}
	}

	@Override
	public final void onWritable()
	{
		if (this.sendPending())
		{
			this.channel.clearWriteHandler(this);
			this.completeHandshake();
		}
	}

	final void start()
	{
		// The buffer must be able to hold every byte the handshake may still read.
		this.buffer.ensureCapacity(this.needed);
		// A listener is registered only if the greeting could not be written in one go.
		if (this.owner.data != null && !this.sendPending()) this.channel.setWriteHandler(this);
		if (!this.readRemaining()) this.channel.setReadHandler(this);
		// The timeout and status listener are set up only when the handshake did not finish
		// synchronously.
		if (!this.completeHandshake())
		{
			//time out if the handshake does not finish within TIMEOUT
			this.channel.getContext().scheduleDelayed(TIMEOUT, this);
			this.channel.addRunnable(this);
		}
	}

	@Override
	public final void run()
	{
		// Cancels the scheduled task regardless of how run was reached.
		this.channel.getContext().cancelTask(this);
		// Still open: the handshake timed out. Otherwise report the channel's own status.
		if (this.channel.isStillRunning()) finish(ResultCodes.GATEWAY_TIMEOUT, true);
		else finish(ShutdownReasons.reasonWithMessage(this.channel, "socket"), false);
	}

	/**
	 * how many bytes need to be received, in order to complete the greeting phase.
	 */
	int needed;
}
