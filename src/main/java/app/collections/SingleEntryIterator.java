/*
 * Iterates one key and value pair: hasNext is true until next or nextValue is called, while
 * current and currentValue return the pair at any time and size stays 1.
 */
package app.collections;

public final class SingleEntryIterator implements ValueIterator {
    private final Object key;
    private Object value;
    private boolean consumed;

    public SingleEntryIterator(final Object key, final Object value) {
        this.key = key;
        this.value = value;
        consumed = false;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    /**
     * Get next key and move cursor.
     *
     * @return next key
     */

    @Override
    public final Object next() {
        consumed = true;
        return key;
    }

    @Override
    public final Object current() {
        return key;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final Object nextValue() {
        consumed = true;
        return value;
    }

    @Override
    public final Object currentValue() {
        return value;
    }
}
