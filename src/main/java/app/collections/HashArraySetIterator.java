/*
 * Walks a HashArraySet's ring from its head, holding the current location as an array index and
 * following m_next links. A flag separates the state before the first next, and after a remove,
 * from being positioned on an element. Remove deletes through the set's own map and static
 * helpers, then adopts the set's new modCount.
 */
package app.collections;

import app.net.Assert;

/**
 * Iterator over a HashArraySet. Concurrent modifications of the set are reported through assertions.
 */
public final class HashArraySetIterator implements RemovableIterator {

    final HashArraySet set;
    int expectedVersion;
    /**
     * Number of moves along the ring; the first next returns the head without counting one.
     */
    int visited;
    /**
     * Array index of the current location; it is always reread from a location's m_index, since
     * removals can move locations to other slots.
     */
    int cursor;
    /**
     * True before the first next and after a remove; the following next then returns the element
     * at cursor without advancing.
     */
    boolean atStart;
    Object current;

    public HashArraySetIterator(final HashArraySet s) {
        set = s;
        expectedVersion = set.modCount;
        visited = 0;
        atStart = true;
        current = null;
        cursor = set.m_pred.m_index; // Start at the head element
    }

    @Override
    public final boolean hasNext() {
        if (expectedVersion != set.modCount)
            Assert.assertLogged(false, "Concurrent error. Version is " + set.modCount
                    + " expected " + expectedVersion
                    + ". Size=" + set.size);
        // For size 3, the first next is allowed at visited 0, then each move needs visited+1 < 3,
        // giving 3 elements in all.
        return atStart ? visited < set.size : visited + 1 < set.size;
    }

    @Override
    public final Object next() {
        if (expectedVersion != set.modCount)
            Assert.assertLogged(false, "Concurrent error. Version is " + set.modCount
                    + " expected " + expectedVersion
                    + ". Size=" + set.size);
        Object entry;
        if (atStart) {
            atStart = false;
            current = null;
            entry = set.m_objects[cursor].m_element;
        } else {
            final SetLocation next = set.m_objects[cursor].m_next;
            cursor = next.m_index;
            entry = next.m_element;
            visited++;
        }
        return entry;
    }

    @Override
    public final Object current() {
        if (expectedVersion != set.modCount)
            Assert.assertLogged(false, "Concurrent error. Version is " + set.modCount
                    + " expected " + expectedVersion
                    + ". Size=" + set.size);
        // While atStart, current is null before the first next, or the element just removed.
        return atStart ? current : set.m_objects[cursor].m_element;
    }

    @Override
    public final int size() {
        return set.size;
    }

    @Override
    public final Object remove() {
        if (expectedVersion != set.modCount)
            Assert.assertLogged(false, "Concurrent error. Version is " + set.modCount
                    + " expected " + expectedVersion
                    + ". Size=" + set.size);

        Object element;
        // A second remove in a row removes nothing and returns the element removed before.
        if (atStart)
            element = current;
        else {
            final SetLocation me = set.m_objects[cursor];
            atStart = true;
            current = me.m_element;
            final SetLocation result =
                    (SetLocation) HashArraySet.getIndex(set).remove(me.m_element);
            if (result != me)
                Assert.assertThat(false,
                        "vendor.j.util.HashArraySet.java(HashArraySet.java:486)");

            // me keeps its old ring links after unlinking, so its successor is read after the
            // removal, when the successor's m_index reflects any slot move.
            HashArraySet.removeFrom(set, me);
            cursor = me.m_next.m_index; // Next cursor...
            // The iterator's own removal bumped modCount, so the new value is adopted to keep
            // later calls from reporting it.
            expectedVersion = set.modCount;
            element = current;
        }
        return element;
    }
}
