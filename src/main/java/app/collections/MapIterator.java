/*
 * Marker type for removable iterators; it adds no methods to RemovableIterator.
 */
package app.collections;

public interface MapIterator extends RemovableIterator {
}
