package app.collections;

/**
 * Interface for iterators over elements.
 *
 *
 *
 */

public interface ElementIterator {

    /*
     *  Cases
     *  1) Position at start
     *  2) In MiddLe
     *  3) At end
     */

    public abstract boolean hasNext(); // Are there more elements?

    /**
     * Get next key and move cursor.
     *
     * @return next key
     */

    public abstract Object next();

    /**
     * Get the current iterator value without moving the cursor.
     */
    public abstract Object current();

    /**
     * Return size of iterator.
     *
     * @return size of the iterator.
     */
    public abstract int size();

}
