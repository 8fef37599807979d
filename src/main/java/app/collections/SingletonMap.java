/*
 * Holds exactly one key and its value. Lookups compare against that key with equals, and a null
 * key is matched only by null. Each iterator view is a new single-entry iterator over the pair.
 */
package app.collections;

/** A Map with a single entry
*/
public final class SingletonMap implements ValueMap {
    private final Object key;
    private Object value;

    public SingletonMap(final Object key, final Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final int copyInto(final Object[] array) {
        // Writes only the key, so the caller's array needs at least one slot.
        array[0] = key;
        return 1;
    }

    @Override
    public final ElementIterator iterator() {
        return entries();
    }

    @Override
    public final Object transform(final Object key) {
        // Yields the value for the single key and null for any other key.
        return contains(key) ? value : null;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final boolean contains(final Object e) {
        return e == null ? (key == null) : e.equals(key);
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Object first() {
        return key;
    }

    @Override
    public final Object[] toArray() {
        return new Object[] { key };
    }

    @Override
    public final ValueIterator keyIterator() {
        return entries();
    }

    @Override
    public final ValueIterator entries() {
        return new SingleEntryIterator(key, value);
    }

    @Override
    public final String toString() {
        return "{" + key + "->" + value + "}";
    }
}
