/*
 * Growable array of LongPair entries kept sorted by start between head and tail, with old entries
 * dropped from the head.
 */
package app.net;

public final class TimedPacketBuffer {
    LongPair[] packets;
    int head;
    int tail;

    public TimedPacketBuffer() {
        this.packets = new LongPair[20];
        this.head = 0;
        this.tail = 0;
    }

    final void expire(long l) {
        int i = this.tail - 1;
        // Example: starts 1, 2, 10 with l - 6300000 = 5 drop only 1; the newest entry before the
        // cutoff is kept.
        while (i > this.head && this.packets[i].start >= l - 6300000) {
            i--;
        }
        while (this.head < i) {
            this.packets[this.head] = null;
            this.head++;
        }
        if (this.head == this.tail) {
            this.tail = 0;
            this.head = 0;
        }
    }

    final void insert(LongPair bw1) {
        LongPair[] longPairArr;
        int i;
        if (this.tail == this.packets.length) {
            // With the array full, more than half dead slots at the front means compacting in
            // place; otherwise a new array three times the live count is used, e.g. head 2 and
            // tail 20 give 54 slots.
            if (this.head * 2 > this.tail) {
                longPairArr = this.packets;
            } else {
                longPairArr = new LongPair[((this.tail - this.head) * 3)];
            }
            for (i = 0; i < this.tail - this.head; i++) {
                longPairArr[i] = this.packets[this.head + i];
                this.packets[this.head + i] = null;
            }
            this.packets = longPairArr;
            this.tail -= this.head;
            this.head = 0;
        }
        int i2 = this.tail;
        this.tail = i2 + 1;
        i = i2;
        // Insertion from the end keeps start order; equal starts stay in arrival order.
        while (i > this.head && this.packets[i - 1].start > bw1.start) {
            this.packets[i] = this.packets[i - 1];
            i--;
        }
        this.packets[i] = bw1;
    }

    final boolean isEmpty() {
        return this.head == this.tail;
    }

    final int size() {
        return this.tail - this.head;
    }

    public final long newestTimestamp() {
        return this.tail == this.head ? -1125899906842624L : this.packets[this.tail - 1].start;
    }
}
