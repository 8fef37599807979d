package app.net;

import app.collections.RingDeque;

/**
 * Keeps items that arrived while they could not be taken, and takes them again in one pass when
 * its ReplayTask runs. Nothing in the code shows more of it than that.
 */
public abstract class ReplaySource {
	/** The items waiting for the replay, oldest first. */
	private final RingDeque queued = new RingDeque();

	static RingDeque queuedOf(ReplaySource source) {
		return source.queued;
	}

	/** Takes the queued items again, oldest first. */
	protected abstract void replay(RingDeque items);
}
