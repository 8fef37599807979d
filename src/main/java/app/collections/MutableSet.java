package app.collections;

/**
 * Interface for mutable collections.
 *
 *
 */
public interface MutableSet extends ObjectCollection {

    /**
     * Add all the content of the specified source to the set. Only objects that are not in the set are added. This is determined
     * using equals comparison.
     *
     * @param source set containing the objects to add.
     * @return true if at least one element is added else false.
     */
    boolean addAll(ObjectCollection source);

    /**
     * Add element if it does not exist in the set.
     *
     * @param newElement element to add.
     * @return true if it is added.
     */
    boolean add(Object newElement);

    /**
     * Remove element if present in the set.
     *
     * @param oldElement element to remove.
     * @return true if it is removed.
     */
    boolean remove(Object oldElement);
}
