/*
 * Holds one HashArraySet element together with its array slot, its cached hash and its links in
 * the set's ring; a new location links to itself until the set splices it in. Equality and hash
 * follow the element, so locations can be compared as map values.
 */
package app.collections;

public final class SetLocation {
    final Object m_element;
    int m_index;
    final int m_hash;
    SetLocation m_next = this;
    SetLocation m_prev = this;

    public SetLocation(final Object element, final int index) {
        m_element = element;
        m_index = index;
        if (element == null)
            m_hash = 0;
        else
            m_hash = element.hashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof SetLocation) {
            final SetLocation that = (SetLocation) obj;
            // The same element reference, including both null, is equal; otherwise the hashes must
            // match and the other element's equals decides.
            if (m_element == that.m_element)
                result = true;
            else if (m_hash == that.m_hash && that.m_element != null && that.m_element.equals(m_element))
                result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return m_hash;
    }

    @Override
    public final String toString() {
        return "HashArraySetLocation(" + m_element + "," + m_index + "," + m_hash + ","
                + System.identityHashCode(this) + "," + System.identityHashCode(m_prev) + ","
                + System.identityHashCode(m_next) + ")";
    }
}
