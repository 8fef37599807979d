/*
 * Orders any two objects by their toString text with case ignored, placing null before any
 * non-null object.
 */
package app.collections;

public final class CaseInsensitiveComparator implements Hasher {


	CaseInsensitiveComparator() {
	}

	
	public final int hash(Object key, Object key2) {
		return key==key2 ? 0: key == null ? -1: key2 == null ? 1: Comparisons.compareIgnoreCase(key.toString(), key2.toString());
	}

}
