/*
 * Orders Long objects numerically, with null before any non-null value.
 */
package app.collections;

public final class LongComparator implements Hasher {
LongComparator() {
	}

	@Override
	public final int hash(Object a, Object b) {
		return a==b ? 0:a==null ? -1:b==null ? 1: Comparisons.compareLongs((Long)a, (Long)b); 
	}
}
