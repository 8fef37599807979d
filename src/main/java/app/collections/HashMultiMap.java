/*
 * Multimap that keeps each key's values in an ObjectSet held by a hash map, so a value appears at
 * most once per key. put creates the set on first use, and remove drops the key once its set
 * becomes empty. Together they keep the rule that no mapped set is empty, which transform asserts.
 * size counts keys, not values.
 */
package app.collections;

import app.net.Assert;

public final class HashMultiMap implements ObjectCollection, Transformer {
	private final ObjectHashMap map=new ObjectHashMap();
	@Override
	public final int copyInto(Object[] o) {
		
		// Copies the keys only, not their value sets.
		return this.map.copyKeysAt(o, 0);
	}

	@Override
	public final ElementIterator iterator() {
		
		return this.map.entrySet();
	}

	@Override
	public final Object transform(Object key) {
		
		Object obj=this.map.transform(key);
		if (obj != null && ((ObjectSet)obj).isEmpty()) {
			Assert.assertThat(false, "example.j.util.HashMultiMap.java(HashMultiMap.java:73)");
		}
		return obj;
	}
	public final boolean put(Object key, Object value) {
		
		ObjectSet set=(ObjectSet)this.map.transform(key);
		if (set == null) {
			set=new ObjectSet();
			this.map.put(key, set);
		}
		// Returns false when the value was already held for this key.
		return set.add(value);
	}
	@Override
	public final int size() {
		
		return this.map.size();
	}

	@Override
	public final boolean contains(Object key) {
		
		// Relies on no empty set being stored, so any mapped set means the key has at least one
		// value.
		return this.map.transform(key) != null;
	}
	public final boolean remove(Object key, Object value) {
		
		ObjectSet objectSet=(ObjectSet)this.map.transform(key);
		boolean removed=false;
		if (objectSet != null) {
			if (objectSet.remove(value)) {
				if (objectSet.isEmpty()) {
					this.map.remove(key);
				}
				removed=true;
			}
		}
		return removed;
	
	}

	@Override
	public final boolean isEmpty() {
		
		return this.map.isEmpty();
	}

	@Override
	public final Object first() {
		
		return this.map.first();
	}

	@Override
	public final Object[] toArray() {
		
		return this.map.toArray();
	}
	public final BidirectionalValueIterator entryIterator() {
		
		return this.map.entryCollection();
	}
}
