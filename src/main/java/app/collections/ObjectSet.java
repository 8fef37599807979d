/*
 * Hash set of arbitrary objects. add, remove and contains act directly on the backing map's keys,
 * and whether a change happened is read from the value that put or remove returns.
 */
package app.collections;

/**
 * Set stored as the keys of an ObjectHashMap. Every key maps to the shared PRESENT marker.
 */
public final class ObjectSet implements HashSetInterface {
	private final ObjectHashMap map;
	// value stored for every key of the set
	private static final Object PRESENT=new Object();
	public ObjectSet() {
		this.map=new ObjectHashMap();
	}
	/**
	 * Passes size on to the ObjectHashMap constructor.
	 */
	public ObjectSet(int size) {
		this.map=new ObjectHashMap(size);
	}
	@Override
	public final int copyInto(Object[] to) {
		
		return this.map.copyKeysAt(to, 0);
	}
	@Override
	public final ElementIterator iterator() {
		
		return this.map.entrySet();
	}
	@Override
	public final int size() {
		
		return this.map.size();
	}
	@Override
	public final boolean addAll(ObjectCollection from) {
		
		// Reports true if at least one element was new; because |= does not short-circuit, every
		// add still runs.
		boolean changed=false;
		for (ElementIterator iter=from.iterator(); iter.hasNext(); ) {
			changed|=add(iter.next());
		}
		return changed;
	}
	@Override
	public final boolean contains(Object key) {
		
		return this.map.contains(key);
	}
	public final boolean addAllArray(Object[] array) {
		boolean changed=false;
		for (int i=0; i < array.length; i++) {
			changed|=add(array[i]);
		}
		return changed;
	}
	@Override
	public final boolean isEmpty() {
		
		return this.map.isEmpty();
	}
	@Override
	public final boolean add(Object key) {
		
		// A key is new exactly when put returns null, since the stored value PRESENT is never
		// null.
		return this.map.put(key, PRESENT)==null;
	}
	@Override
	public final Object first() {
		
		return this.map.first();
	}
	@Override
	public final Object[] toArray() {
		
		return this.map.toArray();
	}
	/**
	 * Delegates to the backing maps; because every value is the same PRESENT object, only the keys
	 * can differ.
	 */
	public final boolean equals(Object o) {
		if (!(o instanceof ObjectSet)) {
			return false;
		} 
		final ObjectSet that=(ObjectSet)o;
		return this.map.equals(that.map);
	}
	public final Object pollFirst() {
		
		// Removes and returns whatever key ObjectHashMap.first reports.
		Object key=this.map.first();
		this.map.remove(key);
		return key;
	}
	public final RemovableIterator removableIterator() {
		
		return this.map.entrySet();
	}

	@Override
	public final boolean remove(Object key) {
		
		// A non-null previous value means the key was held.
		return this.map.remove(key) != null;
	}
	public final int hashCode() {
		
		return this.map.hashCode();
	}
}
