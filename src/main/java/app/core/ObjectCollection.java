/*
 * Declares size, capacity, membership, queue-style poll, offer and peek, and keyed set and remove
 * operations.
 */
package app.core;

/**
 * An abstract collection of objects.
 */
public interface ObjectCollection {
    int size();

    void ensureCapacity(int capacity);

    boolean contains(Object o);

    Object poll();

    void offer(Object o);

    Object peek();

    Object set(Object key);

    void remove(Object key);
}
