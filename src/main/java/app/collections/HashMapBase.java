package app.collections;

/**
 * Adds writes, removal and entry iteration to ValueMap. ObjectHashMap returns the same iterator from
 * entryCollection, entrySet, keyIterator and entries.
 */
public interface HashMapBase extends ValueMap {

    // ------------- Additional methods

    /**
     * Associates the specified value with the specified key in this config. If the config previously contained a mapping for the
     * key, the old value is replaced by the specified value.
     *
     * @param key   key with which the specified value is to be associated.
     * @param value Value to be associated with the specified key.
     * @return previous value associated with specified key, or <tt>null</tt> if there was no mapping for key. A <tt>null</tt>
     * return can also indicate that the config previously associated <tt>null</tt> with the specified key.
     */

    Object put(Object key, Object value);

    /**
     * Copies all of the mappings from the specified config to this config. These mappings will replace any mappings that this
     * config had for any of the keys currently in the specified config.
     *
     * @param t Mappings to be stored in this config.
     */

    void putAll(ValueMap t);

    /**
     * Removes the mapping for this key from this config if present.
     *
     * @param key key whose mapping is to be removed from the config.
     * @return previous value associated with specified key, or <tt>null</tt> if there was no mapping for key. A <tt>null</tt>
     * return can also indicate that the config previously associated <tt>null</tt> with the specified key.
     */

    Object remove(Object key);

    // -------------- Returns other collections

    /**
     * Returns an iterator over the mappings contained in this config.
     *
     * @return iterator over the mappings contained in this config.
     */

    BidirectionalValueIterator entryCollection();

    /**
     * Iterator over the mappings. ObjectHashMap returns a shared default iterator when empty.
     */
    BidirectionalValueIterator entrySet();

}
