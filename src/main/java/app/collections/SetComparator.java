/*
 * Orders two maps first by size, then by the lowest key under the element comparator that is in
 * only one of them, then by the values of shared keys in sorted key order.
 */
package app.collections;

import app.core.ArrayUtil;

public final class SetComparator implements Hasher {
	private final Hasher elementComparator;
	private final Hasher valueComparator;

	public SetComparator(Hasher keyComparator, Hasher valueComparator) {
		this.elementComparator=keyComparator;
		this.valueComparator=valueComparator;
	}

	@Override
	public final int hash(Object key, Object key2) {
		ValueMap valueMap1=(ValueMap)key;
		ValueMap valueMap2=(ValueMap)key2;
		// Returns the raw size difference, e.g. sizes 3 and 5 give -2.
		int sizeComp=valueMap1.size() - valueMap2.size();
		if (sizeComp!=0) {
			return sizeComp;
		}

		if (valueMap1.isEmpty()) {
			return 0;
		}
		Object[] keys1=valueMap1.toArray();
		// Looks for the first key of map1 that is missing from map2; with equal sizes, finding
		// none means both maps hold the same keys.
		for (int i=0; i < keys1.length; i++) {
			if (! valueMap2.contains(keys1[i])) {
				Object lowestInSet1=keys1[i];
				// Scans the rest of keys1 for the lowest key that is absent from map2.
				for (i++; i < keys1.length; i++) {
					if (!valueMap2.contains(keys1[i]) && elementComparator.hash(keys1[i], lowestInSet1) < 0) {
						lowestInSet1=keys1[i];
					}

				}
				// If map2 has a key absent from map1 that is below that lowest key, map1 sorts
				// after (1); otherwise map1 sorts first (-1). For example, {1,2} vs {1,3}: the
				// lowest key unique to map1 is 2, and 3 is not below it, so the result is -1.
				for (ElementIterator elemIter2Iter=valueMap2.entries(); elemIter2Iter.hasNext(); ) {
					Object node=elemIter2Iter.next();
					if (!valueMap1.contains(node) && elementComparator.hash(node, lowestInSet1) < 0) {
						return 1;
					}
				}
				return -1;
			}
		}
		// Sorting the keys makes the first differing value independent of the maps' iteration
		// order.
		ArrayUtil.sortStable(keys1, elementComparator);
		for (int i=0; i<keys1.length; i++) {
			final int comparison=valueComparator.hash(valueMap1.transform(keys1[i]), valueMap2.transform(keys1[i]));
			if (comparison!=0) {
				return comparison;
			}

		}

		return 0;
	}

}
