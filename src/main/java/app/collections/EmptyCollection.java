/*
 * Immutable empty collection that answers every query with zero, false, null or an empty array. It
 * also holds the shared empty indexed and map instances.
 */
package app.collections;

import app.core.ArrayUtil;

public class EmptyCollection implements ObjectCollection {
	public static final IndexedCollection EMPTY_INDEXED=new EmptyIndexedCollection();
	public static final ValueMap EMPTY_MAP=new EmptyMap();
	private EmptyCollection() {
	}

	/**
	 * Subclasses in this package construct through this overload, because the no-argument
	 * constructor is private.
	 */
	EmptyCollection(byte b) {
		this();
	}

	@Override
	public final int copyInto(Object[] to) {
		
		return 0;
	}
	@Override
	public final ElementIterator iterator() {
		
		return EmptyIterator.INSTANCE;
	}
	@Override
	public final int size() {
		
		return 0;
	}
	@Override
	public final boolean contains(Object key) {
		
		return false;
	}
	@Override
	public final boolean isEmpty() {
		
		return true;
	}
	@Override
	public final Object first() {
		
		return null;
	}
	@Override
	public final Object[] toArray() {
		
		return ArrayUtil.EMPTY_OBJECTS;
	}
	/**
	 * Returns the same shared empty iterator as iterator, so there is nothing to iterate in either
	 * form.
	 */
	public final ValueIterator entries() {
		return EmptyIterator.INSTANCE;
	}
	@Override
	public final String toString() {
		return "[]";
	}
}
