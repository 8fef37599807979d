/*
 * Collection with positional access; EMPTY is the shared empty instance, whose get and last return
 * null.
 */
package app.collections;

public interface IndexedCollection extends ObjectCollection {
	public static final IndexedCollection EMPTY=EmptyCollection.EMPTY_INDEXED;
	public Object get(int i);
	public Object last();
}
