/*
 * Presents a DualEndpoint as a byte stream. Writes are cut into chunks and offered to the socket,
 * incoming chunks collect in pending until read, an empty incoming chunk marks end of input, and
 * an empty offered write is sent as FIN. readyOperation is scheduled whenever input arrives,
 * interest changes or a buffer is requested. tryAccept either hands data over in place or detaches
 * from the socket and reconnects it to another context, and the copying constructor carries
 * pending data and the end-of-input and FIN flags across.
 */
package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.SyncTSComponent;

public final class StreamifiedPacket extends AbstractHttpBody implements BufferFactory, RequestFilter {
    final DualEndpoint socket;
    private final CancelableRunnable readyOperation;
    final Transport localAddress;
    final int packetSize;
    final Transport remoteAddress;
    private OctoBuffer pending;
    private boolean flushRequested;
    boolean endOfInput;
    boolean finSent;

    private StreamifiedPacket(final DualEndpoint socket, final Transport localAddress, final Transport remoteAddress) {
        super(socket.getContext());
        this.readyOperation = new StreamifiedReadyTask(this, this);
        this.socket = socket;
        this.localAddress = localAddress;
        this.remoteAddress = remoteAddress;
        this.packetSize = socket.maxWriteLength();
        this.addChildNamed(socket, "packetbase");
        this.pending = new OctoBuffer();
        socket.sendAck(this);
    }

    /**
     * Shares the source's pending buffer and flags, so unread input and FIN state survive the
     * move.
     */
    private StreamifiedPacket(final DualEndpoint socket, final StreamifiedPacket source) {
        super(socket.getContext());
        this.readyOperation = new StreamifiedReadyTask(this, this);
        this.socket = socket;
        this.localAddress = source.localAddress;
        this.remoteAddress = source.remoteAddress;
        this.packetSize = source.packetSize;
        this.pending = source.pending;
        this.endOfInput = source.endOfInput;
        this.finSent = source.finSent;
        this.addChildNamed(socket, "packetbase");
        socket.sendAck(this);
    }

    StreamifiedPacket(final DualEndpoint socket, final StreamifiedPacket source, final byte unused) {
        this(socket, source);
    }

    public static Channel create(final DualEndpoint socket, final Transport localAddress, final Transport remoteAddress) {
        final StreamifiedPacket packet = new StreamifiedPacket(socket, localAddress, remoteAddress);
        // The caller gets a writer that buffers up to the socket's maximum write length ahead of
        // this stream.
        return new BufferedSocketWriter(packet, socket.maxWriteLength());
    }

    static boolean canReadMore(final StreamifiedPacket packet) {
        // True at end of input as well, so a reader can wake up and receive -1.
        return !packet.pending.isEmpty() || packet.endOfInput;
    }

    static boolean isFlushPending(final StreamifiedPacket packet) {
        return packet.flushRequested;
    }

    static void markFlushed(final StreamifiedPacket packet) {
        packet.flushRequested = true;
    }

    @Override
    public final int read(final OctoBuffer target, final int n) {
        int count = 0;
        if (n > 0) {
            this.readJustified = true;
            // Returns 0 when nothing is pending yet, -1 only once input has ended, and otherwise
            // at most the bytes available: n=100 with 30 pending returns 30.
            if (this.pending.isEmpty()) {
                if (this.endOfInput) {
                    count = -1;
                }
            } else {
                count = target.writeFrom(this.pending, Math.min(n, this.pending.available()));
            }
        }
        return count;
    }

    @Override
    public final int writeWithLimit(final DataReader source, final int n) {
        int written = 0;
        final int min = Math.min(n, source.available());
        // Nothing is written after FIN or while the socket lacks capacity; the caller sees 0 and
        // retries later.
        if (!this.finSent && min > 0) {
            this.writeJustified = true;
            if (this.socket.hasCapacity()) {
                // Up to two packet sizes are sent as one chunk. With packetSize 1000, 1800 bytes
                // go out whole, but 2500 bytes send only 1000 and leave the rest with the caller.
                if (min <= this.packetSize * 2) {
                    final OctoBuffer chunk = new OctoBuffer(min, (byte) 0);
                    chunk.writeFrom(source, min);
                    this.socket.offer(chunk, true, chunk);
                    written = min;
                } else {
                    final OctoBuffer chunk = new OctoBuffer(this.packetSize, (byte) 0);
                    chunk.writeFrom(source, this.packetSize);
                    this.socket.offer(chunk, true, chunk);
                    written = this.packetSize;
                }
            }
        }
        return written;
    }

    @Override
    public final int writeBytes(final byte[] array, final int n, int n2) {
        // Here a length of exactly two packet sizes is cut to one packet size; writeWithLimit
        // would send that length whole.
        if (n2 >= this.packetSize * 2) {
            n2 = this.packetSize;
        }
        final OctoBuffer buffer = new OctoBuffer(array, n, n2);
        this.socket.offer(buffer, true, null);
        return n2;
    }

    @Override
    public final OctoBuffer createBuffer() {
        // Always returns null; the request only clears the flush flag and wakes readyOperation.
        this.flushRequested = false;
        this.readyOperation.schedule();
        return null;
    }

    @Override
    public final Object handleControl(final int n, final Object o) {
        if (n == 14) {
            return Boolean.TRUE;
        }
        return this.socket.lookup(n, o);
    }

    @Override
    public final boolean tryAccept(final SyncTSComponent target, final OctoBuffer buffer, final AcceptedChannelHandler chunks) {
        this.context.checkThread("moveComponent");
        // A shut-down stream cannot move, and one that has sent FIN is shut down rather than
        // moved.
        if (this.isShutDown()) {
            return false;
        }
        if (this.finSent) {
            Log.logWithLevel("Cannot move " + this + " after writing FIN", 5, "socksys");
            this.shutdownWithCode(40025);
            return false;
        }
        // The same context keeps this instance and hands the buffered data straight to the
        // handler.
        if (this.context == target) {
            chunks.onData(buffer, this);
            return true;
        }
        // The socket is unhooked and detached before this instance shuts down, so it is not shut
        // down with it; connect then runs the move task in the target context.
        this.socket.removeAck(this);
        this.socket.removePacket(this);
        this.detachChild(this.socket);
        this.shutdownWithCode(40036);
        return this.socket.connect(target, new StreamifiedMoveTask(this, chunks, buffer));
    }

    @Override
    public final boolean accept(final ChunkBuffer source, final boolean owned, final OctoBuffer buffer) {
        if (source.isEmpty()) {
            this.endOfInput = true;
        } else if (owned && buffer != null && this.pending.isEmpty()) {
            this.pending = buffer;
        } else {
            this.pending.write(source);
        }
        this.readyOperation.schedule();
        // Returns true only when pending is the very source object.
        return this.pending == source;
    }

    @Override
    protected final void onFlush() {
        // FIN is offered once as an empty write; later flushes do nothing.
        if (!this.finSent) {
            this.socket.offer(DataReader.EMPTY, true, null);
            this.finSent = true;
        }
    }

    @Override
    public final Transport getRemoteEnd() {
        return this.remoteAddress;
    }

    @Override
    public final boolean canKeepAlive() {
        return true;
    }

    @Override
    public final int available() {
        return this.socket.maxWriteLength();
    }

    @Override
    protected final void onInterestChanged() {
        this.readyOperation.schedule();
    }

    @Override
    public final Transport getLocalEnd() {
        return this.localAddress;
    }

    @Override
    public final String toString() {
        return "streamified " + this.socket;
    }
}
