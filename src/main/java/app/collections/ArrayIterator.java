/*
 * Iterates an object array from index 0 upward with one cursor; next returns the element at the
 * cursor and moves past it, and current rereads the element last returned.
 */
package app.collections;

public class ArrayIterator implements ElementIterator {
    private final Object[] array;
    private int index;

    public ArrayIterator(final Object[] array) {
        this.array = array;
        index = 0;
    }

    @Override
    public final boolean hasNext() {
        return index < array.length;
    }

    @Override
    public final Object next() {
        return array[index++];
    }

    @Override
    public final Object current() {
        return array[index-1];
    }

    @Override
    public final int size() {
        return array.length;
    }
}
