/*
 * Counts occurrences per key in a hash map from key to Integer count. A key is present only while
 * its count is at least 1.
 */
package app.collections;

public final class Multiset {
	private final ObjectHashMap counts=new ObjectHashMap();
	/**
	 * Returns the count before the add, e.g. 0 for a new key and 2 when raising 2 to 3.
	 */
	public final int add(Object key) {
		
		Integer integer=(Integer)this.counts.transform(key);
		if (integer == null) {
			this.counts.put(key, Integer.valueOf(1));
			return 0;
		}
		this.counts.put(key, Integer.valueOf(integer+1));
		return integer;
	}
	/**
	 * Returns how many times key is held, 0 when it is absent.
	 */
	public final int countOf(Object key) {
		Integer integer=(Integer)this.counts.transform(key);
		return integer == null ? 0 : integer.intValue();
	}
	public final boolean isEmpty() {
		
		return this.counts.isEmpty();
	}
	/**
	 * Returns the count before removal, or 0 when the key is absent. A count of 1 deletes the key,
	 * so no key is left with a zero count.
	 */
	public final int remove(Object key) {
		
		Integer integer=(Integer)this.counts.transform(key);
		if (integer==null) {
			return 0;
		} else {
			int count=integer;
			if (count == 1) {
				this.counts.remove(key);
			} else {
				this.counts.put(key, Integer.valueOf(count-1));
			}
			return count;
		}
		
	}
	/**
	 * Returns the count map itself, whose elements are the distinct keys.
	 */
	public final ObjectCollection elements() {
		
		return this.counts;
	}
	/**
	 * Two multisets are equal only when they are of the same class and their count maps are equal.
	 */
	public final boolean equals(Object o) {
		if (o==null || o.getClass() !=  getClass()) {
			return false;
		} else {
			return (((Multiset) o).counts).equals(this.counts);
		}
	}
	public final int hashCode() {
		return counts.hashCode();
	}
}
