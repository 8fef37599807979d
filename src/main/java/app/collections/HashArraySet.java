/*
 * Keeps a set of distinct elements in three structures that are updated together: a hash map from
 * each element to its SetLocation, a dense array in which each location sits at the slot given by
 * its m_index, and a circular doubly linked ring that fixes iteration order from the head m_pred.
 * Adding checks the map, appends to the array and links the new location into the ring. Removal
 * takes the location out of the map first, unlinks it from the ring and fills its array slot with
 * the last location. HashArraySetIterator walks the ring through the array and calls back through
 * the static helpers, and each structural change bumps modCount, which the iterator checks.
 */
package app.collections;

import app.net.Assert;
import app.net.Log;
import java.util.NoSuchElementException;

/**
 * Set keeping its elements both in an array and in a circular linked list, indexed by a hash map.
 */
public final class HashArraySet implements HashSetInterface {

    /**
     * Shared zero-length array used when minSize is not positive; the first add finds size equal
     * to its length and replaces it, so it is never written to.
     */
    private static final SetLocation[] s_emptyLocations = new SetLocation[0];

    public HashArraySet(final int minSize) {
        // The map gets minSize as its initial capacity even when it is zero or negative;
        // ObjectHashMap raises that threshold to at least 1.
        m_index = new ObjectHashMap(minSize);
        if (minSize <= 0)
            m_objects = s_emptyLocations;
        else
            m_objects = new SetLocation[minSize];
    }

    /**
     * Maps each element to its SetLocation, so add, remove, contains and equality all go through
     * this map rather than the array or the ring.
     */
    private final ObjectHashMap m_index;
    /**
     * Slots 0 to size-1 hold every live location, each at the slot given by its m_index, and slots
     * from size on are null; the iterator reads this array directly.
     */
    SetLocation[] m_objects;
    /**
     * Head of the ring, the first element in iteration order and the one first() returns; null
     * exactly when the set is empty.
     */
    SetLocation m_pred = null;
    int size = 0;
    /**
     * Incremented on each successful add or remove but not on a duplicate add; iterators compare
     * it with their saved value.
     */
    int modCount;

    /**
     * Writes elements in ring order from the head into result starting at index, so result needs
     * room for size entries past index; an empty set writes nothing and never touches the null
     * head.
     */
    private int copyInto(final Object[] result, final int index) {
        if (size != 0) {
            SetLocation counter = m_pred;
            for (int i = 0, j = index; i < size; i++, j++) {
                result[j] = counter.m_element;
                counter = counter.m_next;
            }
        }
        return size;
    }

    static ObjectHashMap getIndex(final HashArraySet set) {
        return set.m_index;
    }

    /**
     * Lets the iterator unlink a location whose map entry it has already removed itself;
     * removeLocation never touches the map.
     */
    static Object removeFrom(final HashArraySet set, final SetLocation location) {
        return set.removeLocation(location);
    }

    /**
     * Precondition: the location is already gone from m_index. It unlinks the location from the
     * ring, then moves the last array location into the freed slot so the array stays dense; with
     * A, B, C at slots 0, 1, 2, removing A moves C to slot 0 and clears slot 2.
     */
    private Object removeLocation(final SetLocation location) {
        this.modCount++;
        size--;
        if (size > 0) {
            // Removing the head moves the head to its successor before the unlink, so the head
            // never points at a detached location.
            if (m_pred == location) {
                m_pred = m_pred.m_next;
            }
            location.m_prev.m_next = location.m_next;
            location.m_next.m_prev = location.m_prev;
            // After the decrement, slot size holds the last live location; when that is the
            // removed location itself, the moves below write it onto its own slot and the final
            // clear nulls it.
            final SetLocation empty = m_objects[size];
            // A null here means the array and size disagree; the block logs the first
            // inconsistency it can find across map, array and ring, then fails through
            // Assert.assertThat.
            if (empty == null) {
                // Its result is ignored here; it logs any problem found in the map itself.
                m_index.checkInvariants();
                // The map entry was already removed, so in a consistent set both sizes agree;
                // otherwise only the size mismatch is logged.
                if (size == m_index.size()) {
                    // We should have an iterable loop
                    done: {
                        // Every slot below size must hold a location whose m_index equals the
                        // slot, and every slot from size on must be empty.
                        for (int i = 0; i < m_objects.length; i++) {
                            final SetLocation current = m_objects[i];
                            if (i >= size) {
                                if (current != null) {
                                    Log.logWithLevel("Found a location where none was expected: " + current,
                                            5, "HashArySet");
                                    break done;
                                }
                            } else if (current == null) {
                                Log.logWithLevel("Missing a location at index " + i, 5, "HashArySet");
                                break done;
                            } else if (current.m_index != i) {
                                Log.logWithLevel("Location " + current + " should not be at index " + i,
                                        5, "HashArySet");
                                break done;
                            }
                        }
                        if (size == 0) {
                            if (m_pred != null)
                                Log.logWithLevel("Size is 0, but head is pointing to " + m_pred, 5, "HashArySet");
                        } else if (m_pred == null) {
                            Log.logWithLevel("Size is " + size + " but head is pointing to null",
                                    5, "HashArySet");
                        } else {
                            int seen = 0;
                            SetLocation counter = m_pred;
                            // Walks the ring from the head while each node's neighbours point back
                            // to it and its cached hash still matches its element; a node failing
                            // these ends the loop and is logged below as inconsistent.
                            for (; counter.m_next != null && counter.m_prev != null
                                    && counter.m_prev.m_next == counter && counter.m_next.m_prev == counter
                                    && (counter.m_element == null ? 0 : counter.m_element.hashCode()) == counter.m_hash; counter =
                                            counter.m_next) {
                                if (counter.m_index < 0 || counter.m_index >= size || counter != m_objects[counter.m_index]) {
                                    Log.logWithLevel("Location " + counter + " has a strange index or not represented after " + seen
                                            + " of " + size, 5, "HashArySet");
                                    break done;
                                }
                                if (m_index.transform(counter.m_element) != counter) {
                                    Log.logWithLevel("HashMap did not return same location for " + counter
                                            + ": " + m_index.transform(counter.m_element) + " after " + seen
                                            + " of " + size, 5, "HashArySet");
                                    break done;
                                }
                                seen++;
                                // The walk stops on returning to the head, or after 2*size steps
                                // as a guard against a ring that never closes; either way the
                                // count seen must equal size.
                                if (counter.m_next == null || counter.m_next == m_pred || seen > 2 * size) {
                                    if (seen != size)
                                        Log.logWithLevel("When walking links we saw " + seen + " but should have seen " + size,
                                                5, "HashArySet");
                                    break done;
                                }
                            }
                            Log.logWithLevel("Location " + counter + " is not consistent" + " after " + seen
                                    + " of " + size, 5, "HashArySet");
                        }
                    }
                } else
                    Log.logWithLevel("Size differ between size " + size + " and hashmap size " + m_index.size(),
                            5, "HashArySet");
                Assert.assertThat(false, "While removing " + location);
            } else {
                // The freed slot gets the last location, and its index is updated to match.
                empty.m_index = location.m_index;
                m_objects[location.m_index] = empty;
            }
        } else
            m_pred = null;
        // Clears the old last slot, whose location has either moved down or is the one removed.
        m_objects[size] = null;
        return location.m_element;
    }

    /**
     * New locations are linked just before the head, at the end of the ring. With setHeadToo, the
     * new location also becomes the head, so addFirst places it first in iteration order.
     */
    private boolean addElement(final Object obj, final boolean setHeadToo) {
        // A present element leaves the set unchanged, even for addFirst: it is not moved to the
        // head.
        final SetLocation oldLocation = (SetLocation) m_index.transform(obj);
        boolean changed;
        if (oldLocation != null)
            changed = false;
        else {
            // Grows by half and to at least 2: lengths go 0 to 2, 2 to 3, 3 to 4, 4 to 6.
            if (size == m_objects.length) {
                final SetLocation[] newEntries =
                        new SetLocation[Math.max(2, m_objects.length * 3 >>> 1)];
                System.arraycopy(m_objects, 0, newEntries, 0, size);
                m_objects = newEntries;
            }
            // The new location takes the first free slot, which keeps the array dense.
            final SetLocation newLocation = new SetLocation(obj, size);
            m_objects[size] = newLocation;
            m_index.put(obj, newLocation);
            size++;
            this.modCount++;
            // An empty ring gets a single node linked to itself, which becomes the head whatever
            // setHeadToo says.
            if (m_pred == null) {
                m_pred = newLocation;
                newLocation.m_next = newLocation;
                newLocation.m_prev = newLocation;
            } else {
                final SetLocation prev = m_pred.m_prev;
                newLocation.m_prev = prev;
                newLocation.m_next = prev.m_next;
                prev.m_next = newLocation;
                newLocation.m_next.m_prev = newLocation;
                if (setHeadToo)
                    m_pred = newLocation;
            }
            changed = true;
        }
        return changed;
    }

    @Override
    public final int copyInto(final Object[] result) {
        return copyInto(result, 0);
    }

    @Override
    public final ElementIterator iterator() {
        return newIterator();
    }

    public final boolean addFirst(final Object obj) {
        return addElement(obj, true);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final boolean addAll(final ObjectCollection source) {
        boolean changed;
        if (source == null || source.isEmpty())
            changed = false;
        else {
            final ElementIterator iter = source.iterator();
            // next is called exactly size times; hasNext is never consulted.
            final int size = iter.size();
            changed = false;
            // The loop bound is the local copy of the source's size, which shadows the field, so
            // growth of this set does not change the number of steps.
            for (int i = 0; i < size; i++) {
                final Object element = iter.next();
                // The |= keeps the result true once any element turned out to be new.
                changed |= addElement(element, false);
            }
        }
        return changed;
    }

    @Override
    public final boolean contains(final Object other) {
        return m_index.contains(other);
    }

    @Override
    public final boolean isEmpty() {
        return size == 0;
    }

    @Override
    public final boolean add(final Object other) {
        return addElement(other, false);
    }

    /**
     * The head is the first element in iteration order; an empty set has a null head and throws.
     */
    @Override
    public final Object first() {
        if (m_pred == null)
            throw new NoSuchElementException();
        else
            return m_pred.m_element;
    }

    /**
     * Same as add: an element already present is not added again and the call returns false.
     */
    public final boolean addUnique(final Object obj) {
        return addElement(obj, false);
    }

    @Override
    public final Object[] toArray() {
        final Object[] result = new Object[size];
        copyInto(result, 0);
        return result;
    }

    /**
     * An empty set gets the shared empty iterator, because HashArraySetIterator reads the head's
     * index on construction and the head is null when empty.
     */
    public final RemovableIterator newIterator() {
        return isEmpty() ? RemovableIterator.EMPTY_ITERATOR : new HashArraySetIterator(this);
    }

    @Override
    public final boolean remove(final Object other) {
        // The map removal comes first and yields the stored location; removeLocation relies on the
        // map having already shrunk when it compares sizes.
        final SetLocation element = (SetLocation) m_index.remove(other);
        boolean changed;
        if (element == null)
            changed = false;
        else {
            removeLocation(element);
            changed = true;
        }
        return changed;
    }

    /**
     * Only the index maps are compared; their values are SetLocations that are equal by element,
     * so two sets with the same elements are equal whatever their order.
     */
    @Override
    public final boolean equals(final Object other) {
        if (other instanceof HashArraySet)
            return m_index.equals(((HashArraySet) other).m_index);
        else
            return false;
    }

    /**
     * Agrees with equals: the map's hash depends only on its keys, which are the elements.
     */
    @Override
    public final int hashCode() {
        return m_index.hashCode();
    }
}
