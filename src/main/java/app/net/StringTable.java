package app.net;

import app.collections.Comparisons;
import app.collections.ObjectHashMap;
import app.collections.RingDeque;
import app.core.ArrayUtil;
import app.core.IndexArray;
import app.core.IndexComparator;

/**
 * Rows live in three parallel arrays, and accept() swaps all three so sorting keeps each row
 * together.
 */
public final class StringTable implements IndexComparator {
	private final IndexArray firstIndex;
	private final IndexArray secondIndex;
	private final RingDeque strings;
	private final ObjectHashMap internPool;
	private int count;

	public StringTable(final int size) {
		this.internPool = new ObjectHashMap(100);
		this.count = 0;
		this.firstIndex = new IndexArray(size);
		this.secondIndex = new IndexArray(size);
		this.strings = new RingDeque(size);
	}

	public final int getFirstIndex(final int position) {
		return this.firstIndex.get(position);
	}

	public final void compact() {
		// Sorts the first count rows by firstIndex alone and is skipped when they are already
		// sorted.
		if (!this.firstIndex.isSorted())
			ArrayUtil.sortPrefix(this, this.count);
	}

	@Override
	public final void accept(final int firstIndexVal, final int secondIndexVal) {
		this.firstIndex.accept(firstIndexVal, secondIndexVal);
		this.secondIndex.accept(firstIndexVal, secondIndexVal);
		this.strings.accept(firstIndexVal, secondIndexVal);
	}

	public final void putNamed(final int firstIndex, final int secondIndex, final String value) {
		this.firstIndex.add(firstIndex);
		this.secondIndex.add(secondIndex);
		// Equal values share one pooled copy made with new String, so the caller's instance is not
		// the one kept. The pool outlives clear().
		String pooled = (String) this.internPool.transform(value);
		if (pooled == null) {
			pooled = new String(value);
			this.internPool.put(pooled, pooled);
		}
		this.strings.add(pooled);
		++this.count;
	}

	public final int getSecondIndex(final int position) {
		return this.secondIndex.get(position);
	}

	@Override
	public final int compare(final int position1, final int position2) {
		return Comparisons.compareInts(this.firstIndex.get(position1), this.firstIndex.get(position2));
	}

	public final void clear() {
		this.firstIndex.clear();
		this.secondIndex.clear();
		this.strings.clear();
		this.count = 0;
	}

	public final int size() {
		return this.count;
	}

	public final String getString(final int position) {
		return (String) this.strings.get(position);
	}
}
