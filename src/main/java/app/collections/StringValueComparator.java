/*
 * Orders objects by the natural order of their String.valueOf text, with null before any non-null
 * value.
 */
package app.collections;

public final class StringValueComparator implements Hasher {

	StringValueComparator() {
	}

	
	public final int hash(Object key, Object key2) {
		return key==key2 ? 0: key == null ? -1: key2 == null ? 1: String.valueOf(key).compareTo(String.valueOf(key2));
	}

}
