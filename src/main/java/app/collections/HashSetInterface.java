package app.collections;

/**
 * Implemented by HashArraySet; it adds no methods to MutableSet.
 */
public interface HashSetInterface extends MutableSet {

    // Marker interface for hash based sets

}
