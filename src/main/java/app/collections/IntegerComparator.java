/*
 * Orders Integer objects numerically; both must be non-null Integers because they are unboxed.
 */
package app.collections;

public final class IntegerComparator implements Hasher {

	IntegerComparator() {
	}

	
	public final int hash(Object key, Object key2) {
		return Comparisons.compareInts((Integer)key, (Integer)key2);
	}

}
