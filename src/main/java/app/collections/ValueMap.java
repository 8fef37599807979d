package app.collections;

/** A map from keys to values. Lookups are made using equals and hashcode.
*/
public interface ValueMap extends ObjectCollection, Transformer {
    ValueMap DEFAULT_VIEW = EmptyCollection.EMPTY_MAP;

    /**
     * Looking a key up is this map's transformation, so any ValueMap serves as a Transformer.
     */
    @Override
    Object transform(Object key);

    ValueIterator keyIterator();
    ValueIterator entries();
}
