package app.collections;

/**
 * Interface for mutable collections.
 *
 *
 */
public interface MutableSetIterable extends IndexedCollection, MutableSet {

    MapIterator iterator2();

    /**
     * Adds newElement; unlike add, it reports nothing back.
     */
    void add2(Object newElement);

}
