/*
 * Reorders received data packets by sequence number and hands them out in order. receive stores
 * packets at or past nextSeq in a sorted map and advances nextSeq across each contiguous run; read
 * then takes packets from readSeq up to nextSeq. shutdownOnLinger freezes the buffer by setting
 * finalSeq, after which nothing is readable and receive only checks packets against finalSeq. When
 * config.config is present, its counters and gauges are updated on each change.
 */
package app.net;

import app.collections.Comparisons;
import app.collections.RedBlackMap;

public final class DataReceiverBuffer {
    private final RedBlackMap buffer;
    private long readSeq;
    private long nextSeq;
    private long finalSeq;
    private boolean finished;
    private String label;
    private int size;
    private ModeFlags config;
    private ConnectionStats limits;

    DataReceiverBuffer(String str, long readSeq, ModeFlags configState, ConnectionStats limits) {
        this.buffer = new RedBlackMap(Comparisons.longComparator);
        this.finalSeq = -1;
        this.finished = false;
        this.readSeq = readSeq;
        this.nextSeq = readSeq;
        this.label = str;
        this.config = configState;
        this.limits = limits;
    }

    /**
     * Returns 10000 when the packet is accepted or needs no action, -1 for a duplicate or
     * already-passed sequence, and 40120 for data at or past finalSeq after linger.
     */
    final int receive(RPacketHeader header) {
        if (!header.hasData) {
            return 10000;
        }
        int updated;
        if (this.finalSeq == -1) {
            // The fin flag is remembered even when the packet turns out to be a duplicate.
            this.finished |= header.fin;
            boolean isNew = false;
            // Sequences below nextSeq are already part of the contiguous run, so they fall through
            // as duplicates.
            if (header.sequence >= this.nextSeq) {
                DataPacket packet = new DataPacket(header.syn, header.payload, header.payloadOffset, header.payloadLength, header.fin);
                packet.validate();
                isNew = this.buffer.put(new Long(header.sequence), packet) == null;
                if (isNew) {
                    this.size += header.payloadLength;
                    if (this.config.config != null) {
                        this.config.config.rcvOk.consumeWindow(1L);
                        this.config.config.rcvBuffer.onBytesAcked(this.buffer.size());
                    }
                }
            }
            boolean advanced = false;
            if (!isNew) {
                if (this.config.logReceiveDrops) {
                    Log.logWithLevel(this.label + ": Received duplicate packet with sequence number " + header.sequence, 15, "rpack");
                }
                if (this.config.config != null) {
                    this.config.config.rcvDuplicated.consumeWindow(1L);
                }
            }
            // Advance past every packet that is now contiguous.
            while (this.buffer.transform(new Long(this.nextSeq)) != null) {
                advanced = true;
                // Example: with nextSeq 5 and packet 6 already stored, arriving packet 5 lets the
                // loop move nextSeq to 7.
                this.nextSeq++;
            }
            if (this.config.config != null) {
                // Counts stored packets beyond the contiguous run; with readSeq 5, nextSeq 7 and
                // keys 5, 6 and 9 that is 3 - 2 = 1.
                this.config.config.rcvUndeliverable.onBytesAcked(this.buffer.size() - (this.nextSeq - this.readSeq));
            }
            if (advanced && this.config.logRerequests) {
                Log.logWithLevel(this.label + ": User can now read up to but not including packet " + this.nextSeq, 15, "rpack");
            }
            updated = isNew ? 10000 : -1;
            return updated;
        } else if (header.sequence == this.finalSeq && (header.payload == null || header.payload.length == 0) && header.fin) {
            if (this.nextSeq == this.finalSeq) {
                this.nextSeq++;
            }
        } else if (header.sequence >= this.finalSeq) {
            if (this.config.verbose) {
                Log.logWithLevel(this.label + ": Shutdown after linger because we received future data", 15, "rpack");
            }
            updated = 40120;
            return updated;
        }
        updated = 10000;
        return updated;
    }

    final boolean hasReadable() {
        // Lingering hides any remaining data even when readSeq lags nextSeq.
        return this.readSeq < this.nextSeq && this.finalSeq == -1;
    }

    final boolean contains(Long sequence) {
        return this.buffer.contains(sequence);
    }

    final DataPacket read() {
        if (this.readSeq == this.nextSeq || this.finalSeq != -1) {
            return null;
        }
        // The smallest stored key must equal readSeq, since keys below nextSeq are consumed
        // strictly in order.
        Long key = (Long) this.buffer.first();
        if (key.longValue() != this.readSeq) {
            Assert.assertThat(false, "prirono.socket2.rpacket.impl.DataReceiverBuffer.java(DataReceiverBuffer.java:158)");
        }
        this.readSeq++;
        DataPacket packet = (DataPacket) this.buffer.remove(key);
        this.size -= packet.length;
        if (this.config.config != null) {
            this.config.config.rcvBuffer.onBytesAcked(this.buffer.size());
        }
        return packet;
    }

    final long getNextSeq() {
        return this.nextSeq;
    }

    /**
     * Complete once fin was seen and there is no gap: the map is empty or nextSeq is one past the
     * highest stored key.
     */
    final boolean isComplete() {
        if (!this.finished) {
            return false;
        }
        if (this.buffer.isEmpty()) {
            return true;
        }
        return this.nextSeq == ((Long) this.buffer.lastKey()).longValue() + 1;
    }

    final long getWindowEnd() {
        // The window end is readSeq plus the configured bytesInFlight, so it moves only as the
        // user reads.
        return this.readSeq + ((long) this.limits.bytesInFlight);
    }

    final int getSize() {
        return this.size;
    }

    /**
     * Refuses linger with false while any packet is unread; otherwise pins finalSeq at readSeq and
     * reports an empty buffer.
     */
    final boolean shutdownOnLinger() {
        if (!this.buffer.isEmpty()) {
            if (this.config.verbose) {
                Log.logWithLevel(this.label + ": Shutdown on linger because user did not read all data", 15, "rpack");
            }
            return false;
        }
        this.finalSeq = this.readSeq;
        this.buffer.clear();
        if (this.config.config != null) {
            this.config.config.rcvBuffer.onBytesAcked(0L);
        }
        return true;
    }
}
