package app.collections;

import app.core.StrBuilder;

/**
 * Class with published fields within the same package but encapsulated otherwise.
 *
 *
 */
public final class HashEntry {

    /**
     * Keys coming from ObjectHashMap are masked and so never null. The hash is cached for bucket lookup
     * and for detecting keys whose hash changed.
     */
    final Object m_key;
    final int m_hash;
    /**
     * Value and link stay mutable so values can be replaced in place and entries relinked on
     * resize and removal.
     */
    volatile Object m_value;
    volatile HashEntry m_next;

    HashEntry(final Object key, final int hash, final Object value, final HashEntry next) {
        super();
        m_key = key;
        m_hash = hash;
        m_value = value;
        m_next = next;
    }

    @Override
    public final String toString() {
        final StrBuilder buffer = new StrBuilder(60);
        buffer.appendObject(m_key).appendStringOrNull("->").appendObject(m_value);
        return buffer.toString();
    }
}
