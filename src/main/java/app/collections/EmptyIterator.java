/*
 * Provides the single shared empty iterator, which the empty collections use both as a key
 * iterator and as a value iterator.
 */
package app.collections;

/**
 * Shared singleton whose hasNext is always false. Every access method throws, so callers must
 * check hasNext first.
 */
public final class EmptyIterator implements MapIterator, BidirectionalValueIterator {
	/**
	 * Package-private; outside the package it is reachable as RemovableIterator.EMPTY_ITERATOR.
	 */
	static final EmptyIterator INSTANCE=new EmptyIterator();
	@Override
	public final boolean hasNext() {

		return false;
	}
	@Override
	public final Object next() {

		throw new RuntimeException("nextKey call on empty iterator");
	}
	@Override
	public final Object current() {

		throw new RuntimeException("getKey call on empty iterator");
	}
	@Override
	public final int size() {

		// Reports size 0 while the access methods throw, so a size check is also enough to avoid
		// them.
		return 0;
	}
	@Override
	public final Object nextValue() {

		throw new RuntimeException("nextValue call on empty iterator");
	}
	@Override
	public final Object currentValue() {

		throw new RuntimeException("getValue call on empty iterator");
	}
	@Override
	public final Object remove() {
		
		throw new RuntimeException("remove call on empty iterator");
	}
}
