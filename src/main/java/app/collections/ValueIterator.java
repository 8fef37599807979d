package app.collections;

/** The iterator interface for ValueMaps. A superinterface of BidirectionalValueIterator.
* The next method returns the key, while nextValue returns the value.
*/
public interface ValueIterator extends ElementIterator {
    /**
     * Advances like next but returns the value of the entry stepped onto, not its key.
     */
    Object nextValue();
    Object currentValue();
}
