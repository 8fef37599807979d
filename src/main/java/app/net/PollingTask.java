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
		if(LengthBoundStream.getReadHandler(this.owner) != null) {
			LengthBoundStream.getReadHandler(this.owner).stop();
		} else {
			if(LengthBoundStream.isReadPaused(this.owner)) {
				LengthBoundStream.clearPaused(this.owner);
				if(LengthBoundStream.getSource(this.owner).write(this.buffer, 0) < 0) {
					LengthBoundStream.attachRead(this.owner, LengthBoundStream.getSource(this.owner), this);
					LengthBoundStream.closeDefault(this.owner);
					return;
				}
			}
			LengthBoundStream.attachRead(this.owner, LengthBoundStream.getSource(this.owner), this);
		}
	}
}
