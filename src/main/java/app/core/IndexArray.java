/*
 * Keeps a growable list of ints whose first size slots are in use. compare and accept, which swaps
 * two slots, let an index-based sort order it in place, and isSorted checks the result in unsigned
 * order.
 */
package app.core;

import app.collections.Comparisons;

public final class IndexArray implements IndexComparator {
    /***** PUBLIC METHODS *****/

    public IndexArray(int initialCapacity) {
        this.items = new int[initialCapacity];
    }

    public final void trimToSize() {
        int[] old = this.items;
        this.items = new int[this.size];
        System.arraycopy(old, 0, this.items, 0, this.size);
    }

    public final void add(int item) {
        if (this.size == this.items.length) {
            int[] old = this.items;
            // Capacity grows by half with a minimum of two, so capacity 0 or 1 becomes 2, 2
            // becomes 3 and 4 becomes 6.
            this.items = new int[Math.max(old.length * 3 / 2, 2)];
            System.arraycopy(old, 0, this.items, 0, this.size);
        }

        this.items[this.size++] = item;
    }

    @Override
    public final void accept(int i1, int i2) {
        int scratch = this.items[i1];
        this.items[i1] = this.items[i2];
        this.items[i2] = scratch;
    }

    /**
     * Empties the list; the capacity is kept.
     */
    public final void clear() {
        this.size = 0;
    }

    public final int get(int index) {
        // Callers must keep index below size: only capacity bounds the array access, and clear
        // leaves old values past size.
        return this.items[index];
    }

    @Override
    public final int compare(int i1, int i2) {
        return Comparisons.compareInts(this.items[i1], this.items[i2]);
    }

    public final boolean isSorted() {
        boolean result = true;
        // Adding Integer.MIN_VALUE flips the sign bit, so -1 ranks as the largest value and [1,
        // -1] counts as sorted.
        for (int i = 1; i < this.size; i++) {
            // Unsigned comparison
            if (this.items[i - 1] + Integer.MIN_VALUE > this.items[i] + Integer.MIN_VALUE) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return StringFormatUtils.formatInts(this.items, this.size);
    }

    /***** PRIVATE CLASS DATA AND METHODS *****/

    private int size = 0;
    private int[] items;
}
