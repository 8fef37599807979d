/*
 * Joins the removable and value iterator contracts; the shared default is the empty iterator
 * instance.
 */
package app.collections;

public interface BidirectionalValueIterator extends RemovableIterator, ValueIterator {
    public static final BidirectionalValueIterator DEFAULT_ITERATOR = EmptyIterator.INSTANCE;
}
