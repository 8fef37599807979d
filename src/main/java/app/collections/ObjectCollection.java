/*
 * Read-only collection contract shared by the lists, sets and maps here; EMPTY points at the
 * shared empty indexed collection.
 */
package app.collections;

public interface ObjectCollection {
	public static final ObjectCollection EMPTY=IndexedCollection.EMPTY;

	public int copyInto(Object[] to);
	public ElementIterator iterator();
	public int size();
	public boolean contains(Object key);
	public boolean isEmpty();
	public Object first();
	public Object[] toArray();
}
