/*
 * Balances a split socket's traffic over its target entries and the pool's pipes. requestSplit and
 * checkIdle open further connections for an entry. Direct pools do this with a nonce-and-sequence
 * request, and other pools tell every live pipe a reset range and then schedule a 5-second
 * timeout. addRoute prepends a new pipe to the pool's stream array and starts it. Start requires
 * exactly one stream, and destroy shuts down every pipe.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.Appender;
import app.core.DurationFormat;
import app.core.MathUtil;
import app.core.OctoBuffer;

import java.util.Objects;

/**
 * Spreads a split socket across its target entries. Each entry gets a SplitEntryTarget, with a
 * priority taken from its route when one is set.
 */
public final class SplitBalancer extends Balancer {
    /**
     * Prefix of each direct connect request; requestSplit asserts that it is set.
     */
    byte[] nonce;
    /** Set once a relay socket starts binding its targets' listeners. */
    boolean ready;
    /**
     * Counter advanced by nextRandom, seeded at start with a random value below 2^30 shifted left
     * by 2, so it is a multiple of 4 that may wrap negative.
     */
    private int seed;
    final ObjectHashMap pending;
    /**
     * Direct-request sequence numbers start at 1 and rise by one per request, and each is stored
     * as that entry's attempts.
     */
    private int nextSeq;
    final SplitSocket pool;

    SplitBalancer(SplitSocket socket) {
        super(socket.context, 0, "split3");
        this.pending = new ObjectHashMap();
        this.nextSeq = 1;
        this.pool = socket;
        SocketEntry[] targets = socket.targets;

        for(SocketEntry entry : targets) {
            entry.handler = new SplitEntryTarget ( Objects.requireNonNull(entry), this );
            Integer priority = (Integer)entry.socket.address.getAttribute(AddressProperty.PRIORITY);
            if(priority != null) {
                entry.handler.priority = priority;
            }

            ContainerStatusReporter.register(entry.socket, entry.handler);
        }

    }

    static void updateRange(SplitBalancer balancer, int i, int i1) {
        balancer.notifyRanges(i, i1);
    }

    static void runLater(SplitBalancer balancer, Runnable task) {
        balancer.scheduleDelayed(5000L, task);
    }

    /**
     * Sends the reset to each pipe whose channel is still running and skips closed pipes.
     */
    private void notifyRanges(int id, int i1) {
        SplitPipe[] streams = this.pool.streams;

        for(int i = 0; i < streams.length; ++i) {
            SplitPipe pipe = streams[i];
            if(pipe.channel.isStillRunning()) {
                pipe.sendReset(id, i1);
            }
        }

    }

    final AcceptedChannelHandler createNonceRequest(byte[] bs, SocketEntry entry) {
        NonceResponseHandler responseHandler = new NonceResponseHandler(this, entry);
        ChunkBuffer reader = new ChunkBuffer(bs, "split3-nonce", responseHandler);
        reader.minSize = 4;
        reader.data = SplitSocket.markerBytesB;
        return reader;
    }

    /**
     * Out-of-range indexes are ignored. A direct pool sends at most one request per entry:
     * entry.ready blocks repeats, and depth must reach entry.attempts, so attempts 3 with depth 2
     * does nothing. The request is the nonce followed by a 4-byte sequence number, and the reply
     * is read through a reader built on markerBytesB. A non-direct pool raises attempts to a
     * larger depth and resets the entry's handler.
     */
    final void requestSplit(int depth, int index) {
        if(index >= 0 && index < this.pool.targets.length) {
            SocketEntry entry = this.pool.targets[index];
            if(this.pool.isDirect()) {
                if (this.nonce == null) {
                    Assert.assertThat(false, "prirono.socket3.stream.split.SplitBalancer.java(SplitBalancer.java:167)");
                }
                if(!entry.ready && depth >= entry.attempts) {
                    entry.ready = true;
                    int seq = this.nextSeq++;
                    entry.attempts = seq;
                    OctoBuffer request = new OctoBuffer(this.nonce.length + 5, (byte)0);
                    request.write(this.nonce);
                    request.writeInt(seq);
                    Exchange ex = entry.socket.address.connect(this.context.getTimeline(), entry.route, request);
                    OpenConnectionCallback handler = new OpenConnectionCallback(this, entry, seq, index);
                    ChunkBuffer reader = new ChunkBuffer(SplitSocket.markerBytesB, "split3!", handler);
                    ex.setListener(reader);
                }
            } else if(entry.attempts < depth) {
                entry.attempts = depth;
                entry.handler.reset();
            }

        }
    }

    /**
     * Writes one line per pipe: the listener's status and the listener when one is attached;
     * otherwise "Unused", or the time elapsed since the millisecond value in bytesAcked when that
     * value is non-negative. A close by the peer is noted at the end.
     */
    public final void describeTo(Appender out) {
        for (int i = 0; i < this.pool.streams.length; i++) {
            SplitPipe pipe = this.pool.streams[i];
            out.appendStringOrNull("\n\t");
            if (pipe.listener != null) {
                out.appendStringOrNull(pipe.listener.statusText());
                out.appendStringOrNull(" - ").appendObject(pipe.listener);
            } else {
                if (pipe.bytesAcked < 0L) {
                    out.appendStringOrNull("Unused");
                } else {
                    out.appendStringOrNull("Unused for ");
                    DurationFormat.writeDuration(out, this.context.currentMillis() - pipe.bytesAcked);
                }

                out.appendStringOrNull(" - ").appendObject(pipe);
            }

            if (pipe.closing) {
                out.appendStringOrNull(" (closed by peer)");
            }
        }
    }

    /**
     * First tries to reuse a pipe of this entry that has no listener and a bytesAcked more than
     * 120 seconds old. For example, at 500000 ms the cutoff is 380000, so a pipe at 300000 is
     * restarted and the method returns. Otherwise a direct pool requests a split at the current
     * attempts, and any other pool broadcasts a reset and schedules a ConnectionTimeout 5 seconds
     * later, holding the attempts value from this moment.
     */
    final void checkIdle(SocketEntry entry) {
        final int socketKey = entry.socket.index;
        long idleSince = this.context.currentMillis() - 120000;
        for (int i = 0; i < this.pool.streams.length; i++) {
            SplitPipe pipe = this.pool.streams[i];
            if (pipe.context == entry && pipe.listener == null && pipe.bytesAcked < idleSince) {
                SplitConnection connection = new SplitConnection(pipe);
                connection.start();
                return;
            }
        }
        if (this.pool.isDirect()) {
            this.requestSplit(entry.attempts, socketKey);
            return;
        }
        final int attempts = entry.attempts;
        this.notifyRanges(entry.attempts, socketKey);
        ConnectionTimeout handler;
        this.scheduleDelayed(5000, handler = new ConnectionTimeout(this, entry, attempts));
    }

    /**
     * The stream array is rebuilt one longer with the new pipe at index 0, so [A, B] becomes [P,
     * A, B]. Reading starts before a SplitConnection is started on the pipe.
     */
    final void addRoute(SocketEntry entry, int id, OctoBuffer buffer, Channel channel) {
        SplitPipe pipe = new SplitPipe(this.pool, entry, id, buffer, channel);
        Log.logWithLevel("Created " + pipe, 15, "split3");
        SplitPipe[] arr = new SplitPipe[this.pool.streams.length + 1];
        arr[0] = pipe;
        System.arraycopy(this.pool.streams, 0, arr, 1, this.pool.streams.length);
        this.pool.streams = arr;
        pipe.startReading();
        (new SplitConnection(pipe)).start();
    }

    protected final QueueItem newTarget() {
        SplitSocket.unsupported();
        return new PingBlock(this);
    }

    protected final void onBalancerStart() {
        this.seed = MathUtil.randomInt(1073741824) << 2;
        // The balancer must start with exactly one stream, and that stream gets the first
        // connection.
        if(this.pool.streams.length != 1) {
            Assert.assertThat(false, "prirono.socket3.stream.split.SplitBalancer.java(SplitBalancer.java:55)");
        }

        new SplitConnection(this.pool.streams[0]).start();
    }

    /** The split balancer adds no rule of its own: it runs while the policy wants more work. */
    @Override
    protected final boolean shouldRun(boolean more) {
        return more;
    }

    protected final void onStop() {
        SplitSocket.unsupported();
    }


    @Override
    protected final void onDestroy() {
        // Every pipe is shut down before the base class's destroy runs.
        SplitPipe[] streams = this.pool.streams;

        for(int i = 0; i < streams.length; ++i) {
            SplitPipe pipe = streams[i];
            pipe.shutdown("Balancer shutting down");
        }

        super.onDestroy();
    }

    /**
     * Returns 0 once started. Before that, it advances seed and mixes it through six rounds of
     * shifts, adds and xors, repeating until the result is non-zero.
     */
    final int nextRandom() {
        int i;
        if(this.isStarted()) {
            return 0;
        } else {
            // hashes an incrementing counter; zero is skipped
            do {
                int next = this.seed + 1;
                this.seed = next;
                int h1 = (next << 12) + (2127912214 + next);
                int h2 = h1 >>> 19 ^ (0xc761c23c ^ h1);
                int h3 = (h2 << 5) + (374761393 + h2);
                int h4 = h3 << 9 ^ -744332180 + h3;
                int h5 = (h4 << 3) + (-42973499 + h4);
                i = h5 >>> 16 ^ (0xb55a4f09 ^ h5);
            } while(i == 0);

            return i;
        }
    }

    public final String toString() {
        return "SplitBalancer[" + this.pool + "]";
    }
}
