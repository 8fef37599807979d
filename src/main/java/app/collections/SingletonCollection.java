/*
 * Presents one element, possibly null, as an indexed collection: first, last and get return it
 * whatever the index, and iteration yields it as a key with a null value.
 */
package app.collections;

public final class SingletonCollection implements IndexedCollection {

    private final Object m_element;

    public SingletonCollection(final Object element) {
        m_element = element;
    }

    @Override
    public final int copyInto(final Object[] result) {
        // The caller's array needs at least one slot.
        result[0] = m_element;
        return 1;
    }

    @Override
    public final ElementIterator iterator() {
        return new SingleEntryIterator(m_element, null);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final boolean contains(final Object other) {
        // A null argument matches only a null element; otherwise the argument's equals decides.
        return other == null ? m_element == null : other.equals(m_element);
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Object first() {
        return m_element;
    }

    @Override
    public final Object get(final int index) {
        return m_element;
    }

    @Override
    public final Object[] toArray() {
        return new Object[] { m_element };
    }

    @Override
    public final Object last() {
        return m_element;
    }

    @Override
    public final String toString() {
        return "[" + m_element + "]";
    }
}
