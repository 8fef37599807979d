/*
 * Keeps a one-to-one pairing between keys and values in two ObjectHashMaps, forward from key to
 * value and backward from value to key, which each put updates together. Reads go to the forward
 * map, while getValueOf and getKeyOf both remove the pair from both maps.
 */
package app.collections;

import app.net.Assert;

public final class HashBijection {

    private final ObjectHashMap forward = new ObjectHashMap();
    private final ObjectHashMap backward = new ObjectHashMap();

    public final ElementIterator entrySet() {
        return forward.entrySet();
    }

    public final Object get(final Object key) {
        return forward.transform(key);
    }

    /**
     * Any pair already using the key or the value is dropped first: with a→1 and b→2, put(a, 2)
     * removes both pairs and leaves only a→2 and 2→a. A null from remove counts as no previous
     * pair.
     */
    public final void put(final Object key, final Object value) {
        final Object oldValue = forward.remove(key);
        if (oldValue != null)
            backward.remove(oldValue);
        final Object oldKey = backward.remove(value);
        if (oldKey != null)
            forward.remove(oldKey);
        forward.put(key, value);
        backward.put(value, key);
    }

    /**
     * Removes the pair for key from both maps and returns its value, or null when the key is
     * absent; the backward entry must point back to the same key.
     */
    public final Object getValueOf(final Object key) {
        final Object newResult = forward.remove(key);
        Object result;
        if (newResult == null)
            result = null;
        else {
            final Object otherKey = backward.remove(newResult);
            if (!otherKey.equals(key))
                Assert.assertThat(false,
                        "vendor.j.util.HashBijection.java(HashBijection.java:64)");
            result = newResult;
        }
        return result;
    }

    /**
     * Removes the pair and returns the key. The value taken from the forward map must equal the
     * argument. A null result means the value was absent.
     */
    public final Object getKeyOf(final Object value) {
        final Object newResult = backward.remove(value);
        Object result;
        if (newResult == null)
            result = null;
        else {
            final Object otherValue = forward.remove(newResult);
            if (!otherValue.equals(value))
                Assert.assertThat(false,
                        "vendor.j.util.HashBijection.java(HashBijection.java:76)");
            result = newResult;
        }
        return result;
    }
}
