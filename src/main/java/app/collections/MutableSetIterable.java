/*
 * Combines indexed access with mutable set operations, adding a map iterator and addLast.
 */
package app.collections;

/**
 * Interface for mutable collections.
 *
 *
 */
public interface MutableSetIterable extends IndexedCollection, MutableSet {

    MapIterator mapIterator();

    void addLast(Object newElement);

}
