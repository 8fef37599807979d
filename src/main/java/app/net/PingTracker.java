package app.net;

/**
 * Maintains sequence number for pings.
 */
public final class PingTracker {

	/**
	 * The reserved sequence number, or -1 if none is reserved.
	 */
	private long pendingSeq = -1;

	/** A hole detector for pings */
	private HoleDetector counter;

	/**
	 * Creates a new ping tracker.
	 * @param mode the mode flags passed to the hole detector
	 */
	PingTracker(final ModeFlags mode) {
		// pings have a 8 bit counter, so a window of 256 is used
		counter = new HoleDetector(0L, 256L, false, false, " Ping:", mode);
	}

	/**
	 * Updates the ping information on the basis of a received packet and returns the counter for
	 * storing the ping.
	 *
	 * @param header the received packet
	 * @return the counter slot to store the ping information in
	 */
	final int getSlot(final RPacketHeader header) {
		// Masks the byte to 0..255, so a pong of -1 counts as 255.
		return counter.onReceived(header.pong & 255, false);
	}

	/**
	 * Returns the lower bound of the tracked pings
	 * @return the lower bound
	 */
	final long getCount() {
		return counter.getLower();
	}

	/**
	 * Reserves the next sequence number unless too many are outstanding.
	 * @param hasSent what has already been sent in the current packet
	 * @return the pending sequence number or -1
	 */
	final long reserve(final int hasSent) {
		// Only one number is reserved at a time. Repeated calls return it until writeSeq clears
		// it.
		if (pendingSeq != -1) {
			return pendingSeq;
		}
		final int span = (int) counter.getSpan();
		// Refuses at a span of 150 or more when hasSent is 2, and at 200 or more when hasSent is
		// 1. Other hasSent values are never limited.
		if ((span < 150 || hasSent != 2) &&
				(span < 200 || hasSent != 1)
		) {
			pendingSeq = counter.getUpper();
			counter.setUpper(pendingSeq + 1);
			return pendingSeq;
		}
		return -1;
	}

	/**
	 * Returns the last sequence number below which all pings are resolved.
	 */
	final long getLastAvailable() {
		return Math.min(counter.lowestPending(), counter.getLower() - 1);
	}

	/**
	 * Writes a seq number in the given header.
	 */
	final void writeSeq(final RPacketHeader head) {
		// Writes the low 8 bits of the last assigned number. For example, upper 300 gives 299 &
		// 255 = 43.
		head.ping = (byte) ((counter.getUpper() - 1) & 255);
		pendingSeq = -1;
	}

	/** Returns the next seq number to assign */
	final long getNextSeq() {
		return counter.getUpper();
	}

	/**
	 * Resets the ping tracking.
	 */
	final void reset() {
		counter.flush();
	}

	/**
	 * Returns a string representing the state of the ping tracker.
	 *
	 * @return The string.
	 */
	final String describe() {
		return counter.describe();
	}
}
