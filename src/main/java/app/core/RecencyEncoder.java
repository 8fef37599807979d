package app.core;

// Counts how often each key has been seen before.
public final class RecencyEncoder {
    /**
     * entries and positions are parallel: positions[i] is the count for entries[i]. The lookup is
     * a linear search.
     */
    private final LongArrayList entries = new LongArrayList(8);
    private final LongArrayList positions = new LongArrayList(8);

    private RecencyEncoder() {}

    public RecencyEncoder(byte ignored) {
        this();
    }

    /** Returns how many times the key was seen before this call */
    public final long encode(long key) {
        int idx= entries.indexOf(key);
        long result;
        if (idx < 0) {
            entries.add(key);
            this.positions.add(1L);
            result = 0;
        } else {
            result = this.positions.get(idx);
            this.positions.set(result + 1, idx);
        }
        return result;
    }
}
