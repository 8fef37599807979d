package app.session;

import app.core.UtcDate;

/**
 * Base time value with a live flag and the clock it was read at.
 */
public class TimeInfo {
	public final boolean live;
	public final long clock;
	public final long value;

	protected TimeInfo(boolean live, long clock, long value) {
		this.live = live;
		this.clock = clock;
		this.value = value;
	}

	@Override
	public final String toString() {
		// Only the kind and clock are printed; value is left out.
		return "TimeInfo: " + (this.live ? "Live" : "Ond") + ", clock: " + new UtcDate(this.clock);
	}
}
