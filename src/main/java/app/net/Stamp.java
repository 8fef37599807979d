package app.net;

/**
 * A ticket of the proxy examiner: a ticket value together with the byte count read when it was
 * issued. Tickets are ordered by ticket; a later ticket supersedes an earlier one.
 */
public final class Stamp {

	/** Precedes every issued ticket. */
	public static final Stamp NONE = new Stamp(0, 0L);

	public final long ticket;
	public final long examinationStart;

	public Stamp(long ticket, long examinationStart) {
		this.ticket = ticket;
		this.examinationStart = examinationStart;
	}

	/** The later of the two; null counts as NONE. */
	public static Stamp merge(Stamp a, Stamp b) {
		if (a == null) return b == null ? NONE : b;
		if (b == null) return a;
		return b.isNewerThan(a) ? b : a;
	}

	public final boolean isNewerThan(Stamp other) {
		return ticket > (other == null ? NONE : other).ticket;
	}

	public final boolean isNotNewerThan(Stamp other) {
		return !isNewerThan(other);
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof Stamp && ((Stamp) o).ticket == ticket && ((Stamp) o).examinationStart == examinationStart;
	}

	@Override
	public final int hashCode() {
		return (int) (ticket * 31 + examinationStart);
	}

	@Override
	public final String toString() {
		return "#" + ticket + "@" + examinationStart;
	}
}
