/*
 * Stop handler for a LengthBoundStream. When the stream has a read handler, the stop is passed to
 * it. Otherwise a paused read is resumed and probed with a zero-length read; an end-of-stream
 * result detaches this task and finishes the stream, and any other case only detaches the task.
 */
package app.net;

import app.core.OctoBuffer;

public final class PollingTask implements Stoppable {
	final LengthBoundStream owner;
	private final OctoBuffer buffer;

	PollingTask(LengthBoundStream owner) {
		this.owner = owner;
		this.buffer = new OctoBuffer();
	}

	@Override
	public final void stop() {
		if(LengthBoundStream.readHandlerOf(this.owner) != null) {
			LengthBoundStream.readHandlerOf(this.owner).stop();
		} else {
			if(LengthBoundStream.isReadPaused(this.owner)) {
				LengthBoundStream.resumeReading(this.owner);
				if(LengthBoundStream.sourceOf(this.owner).read(this.buffer, 0) < 0) {
					LengthBoundStream.detach(this.owner, LengthBoundStream.sourceOf(this.owner), this);
					LengthBoundStream.finishStream(this.owner);
					return;
				}
			}
			LengthBoundStream.detach(this.owner, LengthBoundStream.sourceOf(this.owner), this);
		}
	}
}
