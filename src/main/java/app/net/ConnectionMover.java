package app.net;

import app.core.ChunkBuffer;
import app.core.OctoBuffer;
import app.operation.CodedReason;

/**
 * What a packet socket (source) shares with the ConnectionComponent that stands in for it on
 * another component (see ConnectionComponent.attach). The stand-in offers packets into sendQueue,
 * and the flush task (wakeup) hands them to the socket on the socket's own component; packets the
 * socket receives wait in received until the stand-in's primary action takes them. The read
 * switch (stateWatcher) stops and resumes reading from the socket. Both sides change the shared
 * fields while holding this object's lock.
 */
public final class ConnectionMover extends TimedWaiter implements RequestFilter {
    final DualEndpoint source;
    final String description;
    final int width;
    final int height;
    /** The stand-in now using the socket; null while it moves to another component. */
    ConnectionComponent connection;
    /** Packets the stand-in offered that the flush task has not taken yet. */
    final PacketHandoff sendQueue = new PacketHandoff();
    /** Packets the flush task took, waiting for room in the socket (socket's component only). */
    final PacketHandoff outbox = new PacketHandoff();
    /** Packets the socket received, waiting for the stand-in. */
    final PacketQueue received = new PacketQueue();
    /** Packets queued in the socket plus those in outbox; -1 once all have gone out. */
    int credit;
    /** The stand-in waits to be told that the socket has drained. */
    boolean flushRequested;
    /** Reading from the socket is stopped. */
    boolean open;
    /** The value of open the read switch acts on. */
    boolean ready;
    /** The stand-in's last check found five or more packets on their way. */
    boolean saturated;
    /** The flush task waits for the socket's createBuffer call. */
    boolean waiting;
    /** Set once the stand-in ends: empty for a normal end, else the message the socket fails with. */
    String errorMessage;
    /** Set once the socket has ended; the stand-in then ends with it. */
    CodedReason reason;
    final PendingReader wakeup;
    final ReconnectNotifier stateWatcher;
    private final Runnable endHook;

    ConnectionMover(DualEndpoint source) {
        this.source = source;
        this.description = source.toString();
        this.width = source.maxWriteLength();
        this.height = source.reservedBytes();
        this.wakeup = new PendingReader(this);
        this.stateWatcher = new ReconnectNotifier(this);
        this.endHook = new CoreComponentInit(this);
        source.sendAck(this);
        source.addRunnable(this.endHook);
    }

    /** Takes the mover off the socket: it no longer reads, waits for room or watches the end. */
    static void detach(ConnectionMover mover) {
        mover.source.removeAck(mover);
        mover.source.removePacket(mover.wakeup);
        mover.source.removeRunnable(mover.endHook);
    }

    /** A packet from the socket is kept for the stand-in, whose primary action is woken. */
    @Override
    public final boolean accept(ChunkBuffer packet, boolean owned, OctoBuffer buffer) {
        final ConnectionComponent target;
        final boolean taken;
        synchronized (this) {
            taken = received.offer(packet, owned, buffer);
            target = connection;
        }
        if (target != null) {
            target.primaryAction.schedule();
        }
        return taken;
    }

    @Override
    public final String toString() {
        return "mover of " + description;
    }
}
