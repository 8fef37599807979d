/*
 * Compares two collections lexicographically by iterating both together and applying the element
 * comparator pairwise; a proper prefix sorts first.
 */
package app.collections;

public final class SequenceComparator implements Hasher {
	private final Hasher elementComparator;
	public SequenceComparator(Hasher elementComparator) {
		this.elementComparator=elementComparator;
	}

	
	public final int hash(Object key, Object key2) {
		// iter2 walks key and iter walks key2, so every sign reads as key versus key2.
		ElementIterator iter2=((ObjectCollection)key).iterator();
		ElementIterator iter=((ObjectCollection)key2).iterator();

		while (iter2.hasNext()) {
			if (!iter.hasNext()) {
				return 1;
			}
			final int comparison=this.elementComparator.hash(iter2.next(), iter.next());
			if (comparison!=0) {
				return comparison;
			}

		}

		return iter.hasNext()?-1:0;
	}
}
