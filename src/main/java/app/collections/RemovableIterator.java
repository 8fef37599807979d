/*
 * Iterator that can remove its current element; remove returns an Object, and EMPTY_ITERATOR is
 * the shared empty one.
 */
package app.collections;

public interface RemovableIterator extends ElementIterator {
	public static final MapIterator EMPTY_ITERATOR=EmptyIterator.INSTANCE;
	public abstract Object remove();	
}
