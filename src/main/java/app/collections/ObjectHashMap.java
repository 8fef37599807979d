/*
 * Maps keys to values in a chained hash table whose length is always odd, placing each entry by
 * its cached hash modulo that length. Null keys are stored as a private marker object and turned
 * back into null whenever keys are returned. Insertions past the threshold grow it by half and
 * relink every entry into a larger table, and each structural change bumps modCount, which
 * iterators read through the static accessors. An XOR of all key hashes is kept in step with every
 * insertion and removal and serves both as hashCode and as a quick rejection in equals.
 */
package app.collections;

import app.net.Assert;
import app.net.Log;
import app.core.StrBuilder;

import java.util.NoSuchElementException;

public final class ObjectHashMap implements HashMapBase {

    /**
     * Stored instead of a null key, so stored keys are never null and hashCode and equals can be
     * called on them.
     */
    private static final Object s_nullKey = new NullMarker();

    /**
     * The number of structural modifications to the map.
     */
    private int modCount = 0;

    /**
     * A threshold of 13 at load factor 0.75 gives a table of 17 buckets.
     */
    public ObjectHashMap() {
        this(13, 0.75f);
    }

    public ObjectHashMap(final int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    /**
     * The threshold starts at minSize itself, not at a fraction of the table: minSize 13 at 0.75
     * gives 17 buckets, and the table grows when the 14th key is added.
     */
    private ObjectHashMap(final int minSize, final float loadFactor) {
        m_threshold = Math.max(minSize, 1);
        m_loadFactor = loadFactor;
        m_table = new HashEntry[computeCapacity(m_threshold, loadFactor)];
    }

    /**
     * Copies entries into a new table sized for the source's count, recomputing each bucket for
     * this table's length; entries are prepended, so chain order can differ from the source. Keys,
     * values and cached hashes are the source's references, and modCount starts at zero.
     */
    public ObjectHashMap(final ObjectHashMap source) {
        this(source.m_size, source.m_loadFactor);
        m_hashSum = source.m_hashSum;
        m_size = source.m_size;
        final HashEntry[] sourceTable = source.m_table;
        for (int i = 0; i < sourceTable.length; i++)
            for (HashEntry incoming = sourceTable[i]; incoming != null; incoming = incoming.m_next) {
                final int index = indexFor(incoming.m_hash);
                m_table[index] = new HashEntry(incoming.m_key, incoming.m_hash, incoming.m_value, m_table[index]);
            }
    }

    /**
     * Sizes the table from the iterator's count, then inserts each key with its value.
     */
    private ObjectHashMap(final ValueIterator iterator) {
        this(iterator.size());
        while (iterator.hasNext()) {
            final Object key = iterator.next();
            // currentValue is read after next, so it belongs to the key next just returned.
            put(key, iterator.currentValue());
        }
    }

    public ObjectHashMap(final ValueMap source) {
        this(source.keyIterator());
    }

    private int indexFor(final int hashCode) {
        // Java's % keeps the sign of the dividend, so a negative hash needs the table length
        // added: -7 with 17 buckets gives -7, then 10.
        int index = hashCode % m_table.length;
        if (index < 0)
            index += m_table.length;
        return index;
    }

    private final float m_loadFactor;

    /**
     * The bucket table, resized as necessary.
     */
    volatile HashEntry[] m_table;

    /**
     * The next size value at which to resize (capacity * load factor).
     */
    private int m_threshold;

    /**
     * Divides minSize by the load factor, never going below minSize, then sets the low bit:
     * minSize 4 at 0.75 gives 5, and minSize 6 gives 8, then 9.
     */
    private static final int computeCapacity(final int minSize, final float loadFactor) {
        final int size = Math.max((int) (minSize / loadFactor), minSize);
        // We need size to be odd
        return size | 1;
    }

    /**
     * Count of entries; equals compares it before walking any table.
     */
    volatile int m_size = 0;
    // XOR of the key hashes, starting from a fixed seed
    volatile int m_hashSum = 0x101010;

    static int getModCount(final ObjectHashMap map) {
        return map.modCount;
    }

    /**
     * Returns the entry after current in table order: the next one in its chain, otherwise the
     * head of the first non-empty later bucket, or null at the end. The bucket is recomputed from
     * the cached hash against the map's present table.
     */
    static HashEntry successor(final ObjectHashMap config, final HashEntry current) {
        HashEntry ret;
        if (current == null)
            ret = null;
        else if (current.m_next == null) {
            int index = config.indexFor(current.m_hash);
            index++;
            for (; index < config.m_table.length; index++)
                if (config.m_table[index] != null)
                    return config.m_table[index];
            ret = null;
        } else
            ret = current.m_next;
        return ret;
    }

    static void setModCount(final ObjectHashMap map, final int newModCount) {
        map.modCount = newModCount;
    }

    static int bucketIndex(final ObjectHashMap map, final int hashCode) {
        return map.indexFor(hashCode);
    }

    static HashEntry firstNode(final ObjectHashMap map) {
        return map.firstEntry();
    }

    /**
     * Resize the table to hold given capacity.
     *
     * @param newCapacity the new resize threshold, at least 4 is used.
     */
    private void resize(final int newCapacity) {
        // The threshold never drops below 4, and the table length is computed from it: after 13
        // keys the 14th insertion calls resize(19), giving 25 buckets.
        m_threshold = Math.max(4, newCapacity);
        this.modCount++;

        final HashEntry[] newTable = new HashEntry[computeCapacity(m_threshold, m_loadFactor)];
        final HashEntry[] oldTable = m_table;
        m_table = newTable;
        // Entries are moved rather than copied, and each is prepended in its new bucket, so chain
        // order can reverse.
        for (int i = 0; i < oldTable.length; i++) {
            HashEntry entry = oldTable[i];
            while (entry != null) {
                final HashEntry next = entry.m_next;
                final int index = indexFor(entry.m_hash);
                entry.m_next = newTable[index];
                newTable[index] = entry;
                entry = next;
            }
        }
    }

    /**
     * Writes values in bucket order, so results needs m_size slots; a count different from m_size
     * is reported as a probable concurrent change.
     */
    private int copyValues(final Object[] results) {
        int targetIndex = 0;
        final int tableLength = m_table.length;
        for (int i = 0; i < tableLength; i++) {
            HashEntry entry = m_table[i];
            while (entry != null) {
                results[targetIndex] = entry.m_value;
                entry = entry.m_next;
                targetIndex++;
            }
        }
        if (m_size != targetIndex + 0)
            Assert.assertThat(false,
                    "Probably concurrent error in hashmap. " + "Expected " + m_size + " was "
                            + (targetIndex + 0));
        return m_size;
    }

    // ~ Methods ------------------------------------------------------------------------------------------------------------------------

    static Object unmask(final Object maskedKey) {
        return unmaskNull(maskedKey);
    }

    private static Object maskNull(final Object key) {
        return key == null ? s_nullKey : key;
    }

    private static Object unmaskNull(final Object key) {
        return key == s_nullKey ? null : key;
    }

    /**
     * Head of the first non-empty bucket, or null when the map is empty; first, firstValue and
     * compact all take their entry from here.
     */
    private HashEntry firstEntry() {
        if (m_size != 0)
            for (int i = 0; i < m_table.length; i++)
                if (m_table[i] != null)
                    return m_table[i];
        return null;
    }

    @Override
    public final int copyInto(final Object[] targetArray) {
        return copyKeysAt(targetArray, 0);
    }

    // The keys are always written from the start of the array
    public final int copyKeysAt(final Object[] targetArray, final int sourceIndex) {
        int targetIndex = 0;
        final int tableLength = m_table.length;
        for (int i = 0; i < tableLength; i++) {
            HashEntry entry = m_table[i];
            while (entry != null) {
                targetArray[targetIndex] = unmaskNull(entry.m_key);
                entry = entry.m_next;
                targetIndex++;
            }
        }
        if (m_size != targetIndex) {
            Assert.assertThat(false,
                    "Probably concurrent error in hashmap. Size " + m_size + ", but found " + targetIndex);
        }
        return m_size;
    }

    @Override
    public final ElementIterator iterator() {
        return entrySet();
    }

    @Override
    public final Object transform(final Object key) {
        // The cached hash is compared before identity and equals. A missing key and a key mapped
        // to null both return null.
        final Object maskedKey = maskNull(key);
        final int hashCode = maskedKey.hashCode();
        final int index = indexFor(hashCode);
        Object ret = null;
        for (HashEntry entry = m_table[index]; entry != null; entry = entry.m_next)
            if (hashCode == entry.m_hash && (maskedKey == entry.m_key || maskedKey.equals(entry.m_key))) {
                ret = entry.m_value;
                break;
            }
        return ret;
    }

    /**
     * Associates the specified value with the specified key in this map. If the map previously contained a mapping for the key,
     * the old value is replaced by the specified value.
     *
     * @param key   key with which the specified value is to be associated.
     * @param value Value to be associated with the specified key.
     * @return previous value associated with specified key, <tt>null</tt> if there was no mapping for key. A <tt>null</tt> return
     * can also indicate that the map previously associated <tt>null</tt> with the specified key.
     */

    @Override
    public final Object put(final Object key, final Object value) {
        final Object maskedKey = maskNull(key);
        final int hashCode = maskedKey.hashCode();
        final int index = indexFor(hashCode);
        // An existing key only has its value replaced; this is not structural, so size, hash sum
        // and modCount stay unchanged.
        for (HashEntry entry = m_table[index]; entry != null; entry = entry.m_next)
            if (hashCode == entry.m_hash && (maskedKey == entry.m_key || maskedKey.equals(entry.m_key))) {
                final Object ret = entry.m_value;
                entry.m_value = value;
                return ret;
            }
        // A new entry goes to the head of its bucket's chain.
        m_table[index] = new HashEntry(maskedKey, hashCode, value, m_table[index]);
        m_hashSum ^= hashCode;
        this.modCount++;
        m_size++;
        // The table grows only once the size exceeds the threshold, which then rises by half.
        if (m_size > m_threshold)
            resize(m_threshold * 3 / 2);
        return null;
    }
    /**
     * Copies all of the mappings from the specified config to this config (optional operation). The effect of this call is equivalent
     * to that of calling {@link #put(Object, Object)}on this config once for each mapping from key <tt>k</tt> to value
     * <tt>v</tt> in the specified config. The behavior of this operation is undefined if the specified config is modified while
     * the operation is in progress.
     *
     * @param source source config to copy from
     */

    @Override
    public final void putAll(final ValueMap source) {
        // Copying a map onto itself would change nothing and is skipped.
        if (source == null || source.isEmpty() || this == source)
            return;

        // Grows once up front for at least as many keys as the larger map holds; later puts can
        // still resize when the keys do not overlap. With 10 keys, threshold 13 and a 20-key
        // source, the threshold becomes max(20, 19) = 20.
        final int additionalSize = Math.max(0, source.size() - m_size);
        if (m_size + additionalSize > m_threshold)
            resize(Math.max(additionalSize + m_size, m_threshold * 3 / 2));

        for (final ValueIterator iterator = source.keyIterator(); iterator.hasNext();)
            put(iterator.next(), iterator.currentValue());
    }

    @Override
    public final int size() {
        return m_size;
    }

    public final int copyValuesTo(final Object[] vals) {
        return copyValues(vals);
    }

    /**
     * Puts the value if the key is absent, otherwise leaves the map unchanged.
     *
     * @param key - key
     * @param val - value
     * @return the result of the put if the key was absent, else the present value
     */
    public final Object toggle(final Object key, final Object val) {
        // For an absent key the put returns null, since the key is new.
        return !contains(key) ? put(key, val) : transform(key);
    }

    // ------------- "Inherited" methods

    @Override
    public final boolean contains(final Object key) {
        boolean ret = false;
        // An empty map answers false without hashing the key.
        if (!isEmpty()) {
            final Object maskedKey = maskNull(key);
            final int hashCode = maskedKey.hashCode();
            final int index = indexFor(hashCode);
            for (HashEntry entry = m_table[index]; entry != null; entry = entry.m_next)
                if (hashCode == entry.m_hash && (maskedKey == entry.m_key || maskedKey.equals(entry.m_key))) {
                    ret = true;
                    break;
                }
        }
        return ret;
    }

    /**
     * Returns the stored key instance equal to the argument, not its value. A null argument
     * returns null without a lookup, so the entry for a null key is never found here.
     */
    public final Object getValue(final Object key) {
        Object ret = null;
        if (key != null) {
            final int hashCode = key.hashCode();
            final int index = indexFor(hashCode);
            for (HashEntry entry = m_table[index]; entry != null; entry = entry.m_next)
                if (hashCode == entry.m_hash && (key == entry.m_key || key.equals(entry.m_key))) {
                    ret = unmaskNull(entry.m_key);
                    break;
                }
        }
        return ret;
    }

    @Override
    public final boolean isEmpty() {
        return m_size == 0;
    }

    @Override
    public final Object first() {
        final HashEntry first = firstEntry();
        if (first == null)
            throw new NoSuchElementException();
        return unmaskNull(first.m_key);
    }

    @Override
    public final Object remove(final Object key) {
        final Object maskedKey = maskNull(key);
        final int hashCode = maskedKey.hashCode();
        final int index = indexFor(hashCode);
        HashEntry previous = m_table[index];
        HashEntry entry = previous;
        while (entry != null) {
            if (hashCode == entry.m_hash && (maskedKey == entry.m_key || maskedKey.equals(entry.m_key))) {
                // previous equals entry only at the head of the chain, so the table slot itself is
                // repointed.
                if (previous == entry)
                    m_table[index] = entry.m_next;
                else
                    previous.m_next = entry.m_next;
                // XORing the hash again undoes its contribution from put.
                m_hashSum ^= entry.m_hash;
                this.modCount++;
                m_size--;
                return entry.m_value;
            }

            final HashEntry next = entry.m_next;
            previous = entry;
            entry = next;
        }
        return null;
    }

    @Override
    public final Object[] toArray() {
        final Object[] ret = new Object[m_size];
        copyKeysAt(ret, 0);
        return ret;
    }

    @Override
    public final boolean equals(final Object thatObj) {
        boolean result = false;
        // Only another ObjectHashMap can be equal; other ValueMap types never are.
        if (thatObj == null || !(thatObj instanceof ObjectHashMap))
            result = false;
        else if (this == thatObj)
            result = true;
        else {
            final ObjectHashMap that = (ObjectHashMap) thatObj;
            // Different hash sums or sizes rule out equality without walking the tables.
            if (m_hashSum != that.m_hashSum || m_size != that.m_size)
                result = false;
            else {
                result = true;
                done: for (int i = 0; i < m_table.length; i++)
                    for (HashEntry entry = m_table[i]; entry != null; entry = entry.m_next) {
                        // The bucket is computed against the other map's table, whose length may
                        // differ from this one's.
                        final int index = that.indexFor(entry.m_hash);
                        HashEntry thatEntry = that.m_table[index];
                        for (; thatEntry != null; thatEntry = thatEntry.m_next)
                            if (entry.m_hash == thatEntry.m_hash
                                    && (entry.m_key == thatEntry.m_key || entry.m_key.equals(thatEntry.m_key))) {
                                // Values match when identical or equal; a null value matches only
                                // null.
                                if (entry.m_value != thatEntry.m_value
                                        && (entry.m_value == null || !entry.m_value.equals(thatEntry.m_value))) {
                                    result = false;
                                    break done;
                                }
                                break;
                            }
                        // Reaching the end of the chain means the key is missing there. With equal
                        // sizes, finding every key of this map in the other shows the key sets are
                        // the same.
                        if (thatEntry == null) {
                            result = false;
                            break done;
                        }
                    }
            }
        }
        return result;
    }

    /**
     * Returns true only if every entry has a non-null key whose current hashCode still equals the
     * cached hash and the count found equals m_size; the first failure is logged and gives false.
     */
    public final boolean checkInvariants() {
        boolean result = false;

        int seenEntries = 0;
        for (int i = 0; i < m_table.length; i++)
            for (HashEntry entry = m_table[i]; entry != null; entry = entry.m_next) {
                // Seeing more entries than m_size means a chain loops back on itself, so the walk
                // stops there.
                if (seenEntries > m_size) {
                    Log.logWithLevel("Detected loop in the linked list. "
                                    + "Seen " + seenEntries + " elements, but map got " + m_size + "\nIn map entry " + i
                                    + " of " + m_table.length, 5,
                            "HashMap");
                    return result;
                } else if (entry.m_key == null) {
                    Log.logWithLevel("Key is null in hashmap: " + entry
                            + " with old hashcode 0x"
                            + Integer.toHexString(entry.m_hash), 5, "HashMap");
                    return result;
                } else {
                    final int left = entry.m_key.hashCode();
                    if (entry.m_hash != left) {
                        Log.logWithLevel("Hashcode of key "
                                + entry.m_key + " in hashmap changed from 0x"
                                + Integer.toHexString(entry.m_hash) + " to 0x" + Integer.toHexString(left),
                                5, "HashMap");
                        return result;
                    }
                }
                seenEntries++;
            }
        if (seenEntries != m_size)
            Log.logWithLevel("Number of keys " + m_size + " but found " + seenEntries,
                    5, "HashMap");
        else
            result = true;
        return result;
    }

    public final Object firstValue() {
        final HashEntry first = firstEntry();
        if (first == null)
            throw new NoSuchElementException();
        return first.m_value;
    }

    /**
     * The table keeps its length; an already empty map is left untouched and its modCount does not
     * change.
     */
    public final void clear() {
        if (m_size != 0) {
            for (int i = 0; i < m_table.length; i++)
                m_table[i] = null;
            // Reset to the same seed a new map starts with, so a cleared map hashes like a new
            // one.
            m_hashSum = 0x101010;
            this.modCount++;
            m_size = 0;
        }
    }

    /**
     * Depends only on keys: maps equal under equals have the same key set and so the same XOR.
     */
    @Override
    public final int hashCode() {
        return m_hashSum;
    }

    public final Object[] valuesArray() {
        final Object[] ret = new Object[m_size];
        copyValues(ret);
        return ret;
    }

    /**
     * Returns the shared empty view when there are no entries, a SingletonMap with the one
     * unmasked key when there is one, and otherwise this map.
     */
    public final ValueMap compact() {
        ValueMap ret = this;
        if (m_size == 0)
            ret = ValueMap.DEFAULT_VIEW;
        else if (m_size == 1) {
            // size == 1
            final HashEntry entry = firstEntry();
            ret = new SingletonMap(unmaskNull(entry.m_key), entry.m_value);
        }
        return ret;
    }

    @Override
    public final BidirectionalValueIterator entryCollection() {
        return entrySet();
    }

    @Override
    public final BidirectionalValueIterator entrySet() {
        return isEmpty() ? BidirectionalValueIterator.DEFAULT_ITERATOR : new HashMapIterator(this);
    }

    @Override
    public final ValueIterator keyIterator() {
        return entrySet();
    }

    @Override
    public final ValueIterator entries() {
        return entrySet();
    }

    @Override
    public final String toString() {
        // Initial capacity is an estimate of eight characters per entry plus eight.
        final StrBuilder buffer = new StrBuilder(4 * 2 * m_size + 8);
        final int tableLength = m_table.length;
        if (m_size == 0)
            return "{}";
        else {
            buffer.pushChar('{');

            for (int i = 0; i < tableLength; i++)
                for (HashEntry entry = m_table[i]; entry != null; entry = entry.m_next)
                    buffer.appendObject(entry.m_key).appendChar('=').appendObject(entry.m_value)
                            .appendChar(',');
            buffer.truncate(1);
            buffer.pushChar('}');
            return buffer.toString();
        }
    }
}
