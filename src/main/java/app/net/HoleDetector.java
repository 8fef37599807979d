/*
 * Tracks a window [lower, upper) of sequence numbers to find gaps. Raw numbers arrive modulo
 * windowSize, which must be a power of two, and are expanded to absolute values at or above lower.
 * Arrivals are kept in skipHistory, and the last four also in received. After each arrival, lower
 * moves past numbers already received and declares every missing number below the smallest recent
 * arrival skipped. With trackSkipped, upper moves along with lower. flush forces skipping up to
 * maxReceived.
 */
package app.net;

import app.collections.ObjectSet;
import app.core.ArrayUtil;
import app.core.BitUtil;
import app.core.LongArrayList;
import app.core.StringFormatUtils;
import app.core.StrBuilder;

public final class HoleDetector {
    /**
     * Holds absolute numbers received at or above lower (unless noRecord was passed); each is
     * removed as lower passes it.
     */
    private final ObjectSet skipHistory = new ObjectSet(2);
    private final LongArrayList emptyRanges = new LongArrayList(0);
    private final long windowSize;
    private final int bufferSize;
    private long lower;
    private long upper;
    private long maxReceived;
    private boolean trackSkipped;
    private String peerName;
    private ModeFlags logger;
    /**
     * Keeps the last bufferSize (4) absolute arrivals, oldest dropped first; its minimum is the
     * limit for declaring skips.
     */
    private final LongArrayList received;
    private LongArrayList skipped;

    public HoleDetector(long start, long window, boolean collectSkipped, boolean trackSkipped, String peerName, ModeFlags logger) {
        // A power-of-two window lets window - 1 serve as a bit mask in onReceived.
        if (BitUtil.bitCount(window) != 1)
            Assert.assertThat(false, "prirono.socket2.rpacket.impl.HoleDetector.java(HoleDetector.java:151)");
        this.windowSize = window;
        this.bufferSize = 4;
        this.lower = start;
        this.upper = start;
        this.maxReceived = start;
        this.trackSkipped = trackSkipped;
        this.peerName = peerName;
        this.logger = logger;
        this.received = new LongArrayList(bufferSize);
        if (collectSkipped)
            this.skipped = new LongArrayList();
    }

    /**
     * Example: lower 10, skipHistory {11, 13} and limit 13. Number 10 is skipped, 11 is consumed,
     * 12 is skipped, and 13 is consumed. The loop then stops with lower 14 and returns 2. Numbers
     * already received are always consumed, even past the limit.
     */
    private int skipRange(long limit) {
        int count = 0;
        while (true) {
            if (this.skipHistory.remove(this.lower)) {
                ++this.lower;
                if (this.trackSkipped)
                    ++this.upper;
                continue;
            }
            long l = this.lower;
            if (l >= limit)
                break;
            if (this.logger.verbose) {
                Log.logWithLevel(
                        (Object) new StringBuilder(String.valueOf(this.logger.name)).append(" ").append(this.peerName)
                                .append(" We conclude sequence number ").append(this.lower)
                                .append(" skipped. Our status is: ").append(this.describe()).toString(),
                        15, "HoleDetect");
            }
            ++count;
            if (this.skipped != null)
                this.skipped.add(this.lower);
            ++this.lower;
            if (!this.trackSkipped)
                continue;
            ++this.upper;
        }
        return count;
    }

    public final int onReceived(long sequence, boolean noRecord) {
        int result;
        if (sequence >= 0L && sequence < this.windowSize) {
            // This clears the low bits of lower and adds the raw number. Example: window 16, lower
            // 35 gives base 32. Sequence 5 becomes 37, and sequence 2 gives 34, which is below
            // lower, so it becomes 50.
            long absolute = (this.lower & ((this.windowSize - 1L) ^ 0xFFFFFFFFFFFFFFFFL)) + sequence;
            if (absolute < this.lower)
                absolute += this.windowSize;
            // Raw values outside [0, windowSize) and absolute values outside [lower, upper) are
            // ignored and return 0.
            if (absolute >= this.lower && absolute < this.upper) {
                this.maxReceived = Math.max(this.maxReceived, absolute + 1L);
                if (!noRecord)
                    this.skipHistory.add(new Long(absolute));
                if (this.received.size() == this.bufferSize)
                    this.received.removeFirst();
                this.received.add(absolute);
                long limit = this.lowestPending();
                // An empty buffer would give MAX_VALUE; mapping it to 0 stops skipRange from
                // declaring everything up to it skipped.
                limit = limit == Long.MAX_VALUE ? 0L : limit;
                result = this.skipRange(limit);
            } else
                result = 0;
        } else
            result = 0;
        return result;
    }

    public final long lowestPending() {
        long min = Long.MAX_VALUE;
        int size = this.received.size();
        for (int i = 0; i < size; ++i)
            min = Math.min(min, this.received.get(i));
        return min;
    }

    public final void setUpper(long bound) {
        // The upper bound may only grow.
        if (bound < this.upper)
            Assert.assertThat(false, "prirono.socket2.rpacket.impl.HoleDetector.java(HoleDetector.java:210)");
        this.upper = bound;
    }

    public final long getUpper() {
        return this.upper;
    }

    public final long getLower() {
        return this.lower;
    }

    public final long getMaxReceived() {
        return this.maxReceived;
    }

    public final long getSpan() {
        return this.upper - this.lower;
    }

    /**
     * Requires collectSkipped. It hands over the collected list and starts a new one, or returns
     * the shared emptyRanges list when nothing was collected.
     */
    public final LongArrayList takeSkipped() {
        if (this.skipped == null)
            Assert.assertThat(false, "We do not collect skipped sequence numbers");
        LongArrayList result;
        if (this.skipped.isEmpty()) {
            result = this.emptyRanges;
        } else {
            result = this.skipped;
            this.skipped = new LongArrayList(16);
        }
        return result;
    }

    public final void flush() {
        // Declares every gap below maxReceived skipped, whatever the recent arrivals are; the
        // count is discarded.
        skipRange(this.maxReceived);
    }

    public final String describe() {
        StrBuilder buffer = new StrBuilder();
        // Both lists are sorted so the status text reads in ascending order.
        long[] pending = ArrayUtil.toLongArray(this.skipHistory.toArray());
        ArrayUtil.sortLongs(pending, pending.length);
        long[] recent = this.received.toArray();
        ArrayUtil.sortLongs(recent, recent.length);
        buffer.appendStringOrNull("lower:" + this.lower + " ");
        buffer.appendStringOrNull("< what we have: " + StringFormatUtils.formatLongs(pending) + " ");
        buffer.appendStringOrNull("< max received: " + this.maxReceived + " ");
        buffer.appendStringOrNull("< upper: " + this.upper);
        buffer.appendStringOrNull(" recent: " + StringFormatUtils.formatLongs(recent));
        return "" + buffer;
    }
}
