/*
 * Map whose entries expire. The hash map stores each key against a locator into a LocatorHeap
 * keyed by timeout, and that locator carries the key and value as a Pair. Most reads and writes
 * first call evictExpired, which removes every heap entry whose timeout is at or before the clock
 * time and deletes its key from the map, so the heap and the map must hold the same entries. size
 * and isEmpty do not evict, so they can count entries whose timeout has passed.
 */
package app.collections;

import app.net.Assert;
import app.net.Clock;
import app.core.Locator;
import app.core.LocatorHeap;
import app.core.Pair;

public final class ExpiringMap implements ValueMap {
	/**
	 * Keyed by a Long timeout; each value is a Pair of the map key and the stored value.
	 */
	private final LocatorHeap expiryQueue=new LocatorHeap(Comparisons.longComparator);
	/**
	 * Maps each key to its heap Locator, not to the stored value.
	 */
	private final ObjectHashMap map=new ObjectHashMap();
	private final Clock clock;
	public ExpiringMap(Clock clock) {
		this.clock=clock;
	}

	// drops every entry whose timeout is not later than the current time
	private void evictExpired() {
		// The heap and map sizes must match before eviction; a mismatch raises an assertion.
		if (this.expiryQueue.size() != this.map.size()) {
			Assert.assertThat(false, "example.j.util.HashMapWithTimeOut.java(HashMapWithTimeOut.java:53)");
		}
		final long time=clock.currentMillis();
		while (!this.expiryQueue.isEmpty()) {
			Locator t=this.expiryQueue.peekLocator();
			long timeOut=(Long)t.getKey();
			// An entry whose timeout equals the current time is evicted, e.g. timeout 1000 at time
			// 1000.
			if (timeOut > time) {
				break;
			}

			Object key=((Pair)t.getValue()).first;

			// Removing from both structures keeps their sizes equal for the next check.
			this.expiryQueue.remove(t);
			this.map.remove(key);
		}
	}
	@Override
	public final int copyInto(Object[] to) {
		
		evictExpired();
		return this.map.copyInto(to);
	}

	@Override
	public final ElementIterator iterator() {
		
		return entries();
	}

	@Override
	public final Object transform(Object key) {
		
		evictExpired();
		Object value=this.map.transform(key);
		// Unwraps the locator to the stored value; an absent or expired key gives null.
		return value==null ? null : getStoredValue(value);
	}

	/**
	 * timeout is an absolute time compared against clock.currentMillis, not a duration, since
	 * eviction tests timeout > time.
	 */
	public final void putWithTimeout(Object key, Object value, long timeout) {
		
		evictExpired();
		// Any old heap entry for the key is removed, so the key holds exactly one entry in each
		// structure.
		Locator oldValue=(Locator)this.map.remove(key);
		if (oldValue != null) {
			Pair previous=(Pair)oldValue.getValue();
			this.expiryQueue.remove(oldValue);
			Object previousValue=previous.second;
		}

		Locator t2=this.expiryQueue.insert(new Long(timeout), new Pair(key, value));
		this.map.put(key, t2);
	}

	@Override
	public final int size() {
		
		return this.map.size();
	}

	@Override
	public final boolean contains(Object key) {
		
		evictExpired();
		return this.map.contains(key);
	}

	public final boolean isEmpty() {
		
		return this.map.isEmpty();
	}

	@Override
	public final Object first() {
		
		evictExpired();
		return this.map.first();
	}
	@Override
	public final Object[] toArray() {
		
		evictExpired();
		return this.map.toArray();
	}

	@Override
	public final ValueIterator keyIterator() {
		
		return entries();
	}

	@Override
	public final ValueIterator entries() {
		
		evictExpired();
		return new ExpiringKeyIterator(this);
	}

	/**
	 * value is a map entry's Locator, and the second element of its Pair is the stored value.
	 */
	private static Object getStoredValue(Object value) {
		return ((Pair)((Locator)value).getValue()).second;
	}
	static Object valueOf(Object value) {
		return getStoredValue(value);
	}

	static ObjectHashMap  getMap(ExpiringMap timeOutMap) {
		return timeOutMap.map;
	}
	static LocatorHeap getExpiryQueue(ExpiringMap timeOut) {
		return timeOut.expiryQueue;
	}
}
