package app.net;

/**
 * A ticket of the proxy examiner: a counter value together with the byte count read when it was
 * issued. Tickets are ordered by counter; a later ticket supersedes an earlier one.
 */
public final class Stamp {

	/** Precedes every issued ticket. */
	public static final Stamp NONE = new Stamp(0, 0L);

	public final long counter;
	public final long bytesIn;

	public Stamp(long counter, long bytesIn) {
		this.counter = counter;
		this.bytesIn = bytesIn;
	}

	/** The later of the two; null counts as NONE. */
	public static Stamp merge(Stamp a, Stamp b) {
		if (a == null) return b == null ? NONE : b;
		if (b == null) return a;
		return b.isNewerThan(a) ? b : a;
	}

	public final boolean isNewerThan(Stamp other) {
		return counter > (other == null ? NONE : other).counter;
	}

	public final boolean isNotNewerThan(Stamp other) {
		return !isNewerThan(other);
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof Stamp && ((Stamp) o).counter == counter && ((Stamp) o).bytesIn == bytesIn;
	}

	@Override
	public final int hashCode() {
		return (int) (counter * 31 + bytesIn);
	}

	@Override
	public final String toString() {
		return "#" + counter + "@" + bytesIn;
	}
}
