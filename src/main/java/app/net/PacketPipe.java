package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.SyncTSComponent;

/**
 * In-memory packet transport. Writes on one pipe land in its peer's queue and schedule the peer's
 * processor.
 */
public final class PacketPipe
        extends QueuedConnection
        implements DualEndpoint {

    private final PacketQueue pending = new PacketQueue();
    private PacketPipe pair;
    private final CancelableRunnable handler3 = new SocketProcessor(this, this);

    private PacketPipe(SyncTSComponent scheduler, Codec n, Codec p) {
        super(scheduler, n, p);
    }

    static PacketQueue getQueue(PacketPipe thes) {
        return thes.pending;
    }

    /**
     * Creates two interconnected pipes.
     */
    public static DualEndpoint[] createPair(SyncTSComponent scheduler, Codec n, Codec p) {
        final PacketPipe[] pipes = new PacketPipe[2];
        pipes[0] = new PacketPipe(scheduler, n, p);
        // The second pipe gets the codecs swapped, so each side's first codec is the other side's
        // second.
        pipes[1] = new PacketPipe(scheduler, p, n);
        pipes[0].pair = pipes[1];
        pipes[1].pair = pipes[0];
        return pipes;
    }

    static PacketPipe getPeer(PacketPipe thes) {
        return thes.pair;
    }

    static void pump(PacketPipe thes) {
        thes.flush();
    }

    public final void sendText(String info) {
        Log.logWithLevel((this + " shuts down with an error: " + info),
                15, "socksys");
        shutdownWithStatus(40104, info);
    }

    public final boolean offer(DataReader source, boolean failOnDrop, OctoBuffer spent) {
        boolean success = false;
        // Nothing is queued once the peer is shut down, and false is returned.
        if (!pair.isShutDown()) {
            pair.handler3.schedule();

            if (spent == null) {
                // allocate new buffer and copy into
                OctoBuffer buf = source.sliceAt(0);
                pair.pending.offer(buf, true, buf);
            } else {
                success = pair.pending.offer(spent, failOnDrop, spent);
            }
        }
        return success;
    }

    protected final void dispatchRead() {
        handler3.schedule();
    }

    protected final void onDestroy() {
        // The peer is attached to this pipe under the label "pipepeer" before base teardown.
        pair.addChildNamed(this, "pipepeer");
        super.onDestroy();
    }

    // Transport

    public final boolean hasCapacity() {
        // Back-pressure: more is accepted only while the peer's queue holds fewer than 10 packets
        // and the pipe is connected.
        return pair.pending.size() < 10 && isStillRunning();
    }

    public final int sendBufferSize() {
        return pair.pending.size();
    }

    public final int maxWriteLength() {
        return 10000;
    }

    public final int reservedBytes() {
        return 0;
    }

    // Object

    public final String toString() {
        return "packet pipe " + Integer.toHexString(System.identityHashCode(this)) + " <-> " + Integer.toHexString(System.identityHashCode(pair));
    }

    public final Object lookup(int code, Object arg) {
        return null;
    }
}
