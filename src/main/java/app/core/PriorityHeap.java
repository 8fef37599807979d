/*
 * Keeps objects in an array-backed binary heap ordered by comparator.hash(a, b), read as a
 * comparison where a negative result moves a toward the root, so peek and poll give the least
 * element. offer sifts a new element up from the end of the array, poll moves the last element
 * down from the root, and both keep count as the number of live slots.
 */
package app.core;

import app.collections.Hasher;

/**
 * A binary heap.
 */
public final class PriorityHeap {
    protected final Hasher comparator;
    protected int count = 0;
    protected Object[] heap;

    public PriorityHeap(final Hasher comparator, final int n) {
        this.heap = new Object[n <= 0 ? 1 : n];
        this.comparator = comparator;
    }

    public final void offer(final Object o) {
        final int n = count + 1;
        if (n > heap.length) {
            // Grows to the larger of count + 1 and one and a half times plus one, so a full 4-slot
            // array grows to 7.
            final Object[] h2 = new Object[Math.max(n, heap.length * 3 / 2 + 1)];
            System.arraycopy(heap, 0, h2, 0, heap.length);
            heap = h2;
        }
        int i, j;
        // Moves parents at (i - 1) / 2 down while o compares strictly less, so an element equal to
        // its parent stays below it.
        for (i = count++; i > 0; i = j) {
            j = (i - 1) / 2;
            if (comparator.hash(o, heap[j]) < 0) heap[i] = heap[j];
            else break;
        }
        heap[i] = o;
    }

    /**
     * The copy is in heap order, not sorted order.
     */
    public final Object[] toArray() {
        final Object[] r = new Object[count];
        System.arraycopy(heap, 0, r, 0, count);
        return r;
    }

    public final Object poll() {
        if (count > 0) {
            int i = 0;
            final Object r = heap[i];
            final Object last = heap[--count];
            int i2;
            while ((i2 = i * 2 + 1) < count) {
                int j = (i + 1) * 2;
                // Picks the child that compares lower; on a tie the right child is taken.
                if (j < count && comparator.hash(heap[i2], heap[j]) >= 0) i2 = j;
                if (comparator.hash(last, heap[i2]) > 0) {
                    heap[i] = heap[i2];
                i = i2;
                }
                else break;
            }
            heap[i] = last;

            // Clears the vacated slot so the array keeps no reference to the removed element.
            heap[count] = null;
            return r;
        }
        else return null;
    }

    public final Object peek() {
        return count > 0 ? heap[0] : null;
    }

    public final int size() {
        return count;
    }

    public final boolean isEmpty() {
        return count == 0;
    }
}
