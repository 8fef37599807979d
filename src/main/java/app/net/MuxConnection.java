/*
 * Multiplexes many subconnections over one intercom transport, and every packet starts with an
 * unsigned 16-bit code. Codes below 65280 carry channel data; higher codes are control messages
 * for open (65323), close (65325), 65328, ping (65343), ping reply (65313) and unknown-command
 * reports (65535). Each side allocates even IDs, and received IDs have their low bit flipped, so
 * peer-opened channels are odd here. One runner drives keepalive: any received packet pushes the
 * deadline back, a ping goes out once the deadline passes, and an unanswered ping closes the mux
 * with a gateway-timeout outcome.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ByteUtil;
import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.ImmediateShutdown;
import app.operation.Outcome;
import app.operation.ResultCodes;

public final class MuxConnection extends ImmediateShutdown implements RequestFilter {
    /**
     * Subconnections keyed by Integer ID: even for IDs this side allocated, odd for peer-opened
     * ones after the low bit is flipped.
     */
    final ObjectHashMap channels = new ObjectHashMap();
    final PacketPool writer;
    private int nextId;
    private final Runnable runner;
    long lastSeen;
    private int interval;
    private long deadline;
    private boolean pingSent;
    final PeerModel owner;
    final DualEndpoint transport;
    /**
     * Bytes reserved ahead of packet data: the transport's own reservation plus 2 for the 16-bit
     * code.
     */
    final int nextIdBase;

    public MuxConnection( PeerModel peerModel, DualEndpoint endpoint ) {
        super(peerModel.getContext());
        this.nextId = 0;
        this.runner = new StartTask(this);
        this.lastSeen = Long.MIN_VALUE;
        this.owner = peerModel;
        this.writer = PacketPool.from( this.context );
        this.transport = endpoint;
        this.nextIdBase = endpoint.reservedBytes() + 2;
        this.addChild(endpoint);
        endpoint.sendAck(this);
        // The interval and the first deadline are set before the runner is scheduled, so pingCheck
        // always sees a valid deadline.
        this.resetPingInterval();
        this.resetDeadline();
        this.context.scheduleAfterTicks(this.deadline, 120000, this.runner);
    }


    /**
     * Before the deadline it reschedules itself on the runner. At the deadline it sends a ping,
     * sets pingSent and allows 10 seconds. If the deadline passes again while pingSent is still
     * set, the mux is closed. accept clears pingSent through resetDeadline.
     */
    static void pingCheck(MuxConnection connection) {
        final long coarseLong = connection.context.currentMillis();
        if (!connection.isShutDown()) {
            if (coarseLong < connection.deadline) {
                connection.context.scheduleAfterTicks(connection.deadline, 1000, connection.runner);
            } else {
                if (connection.pingSent) {
                    Log.logWithLevel((connection + " times out -- remote didn't respond to ping"), 12, "intercom2");
                    connection.shutdownWith(Outcome.wrapValue(ResultCodes.GATEWAY_TIMEOUT));
                    return;
                }

                connection.resetPingInterval();
                OctoBuffer buffer = connection.writer.allocate(100);
                // The peer answers 65343 with 65313, which accept treats as a no-op apart from the
                // deadline reset.
                buffer.writeShort(65343);
                connection.sendPacket(buffer);
                connection.pingSent = true;
                connection.deadline = coarseLong + 10000;
                connection.context.scheduleDelayed(10000, connection.runner);
            }
        }
    }

    static boolean isEven(Integer id) {
        return (id & 1) == 0;
    }

    private void resetPingInterval() {
        // The interval is uniform over [60000, 180000) ms; for example, a random draw of 30000
        // gives 90000.
        this.interval = 60000 + ByteUtil.RANDOM.nextInt(120000);
    }

    private IntercomSubconnection findChannel(int i) {
        return (IntercomSubconnection) this.channels.transform(i);
    }

    private void resetDeadline() {
        this.pingSent = false;
        this.deadline = this.context.currentMillis() + this.interval;
    }

    final Integer allocateId() {
        for (int attempt = 0; attempt < 100; ++attempt) {
            int id = this.nextId;
            this.nextId += 2;
            if (this.nextId >= '\uff00') {
                this.nextId = 0;
            }

            if (!this.channels.contains(id)) {
                return id;
            }

            if (attempt >= 50) {
                // Clearing the low bit keeps the random restart even.
                this.nextId = ByteUtil.RANDOM.nextInt('\uff00') & ~1;
            }
        }

        Log.logWithLevel((this + " seems to have connection ID congestion; abort us"), 12, "intercom2");
        this.transport.sendText("connection ID congestion");
        this.onBegin();
        return null;
    }

    /**
     * Prepends the 16-bit ID. A caller-supplied buffer is offered directly and its result is
     * returned. Otherwise the source is copied into a pooled buffer and sent through sendPacket,
     * and false is returned whatever the send result.
     */
    final boolean writeTo(int i, DataReader source, boolean z, OctoBuffer buffer) {
        boolean writeSuccess = false;
        if (buffer != null) {
            buffer.prependShort(i);
            writeSuccess = this.transport.offer(buffer, z, buffer);
        } else {
            buffer = this.writer.allocateFor(source, nextIdBase);
            buffer.prependShort(i);
            this.sendPacket(buffer);
        }

        return writeSuccess;
    }

    public final boolean accept(ChunkBuffer packet, boolean z, OctoBuffer buffer) throws ChainedException {
        boolean writeSuccess = false;
        // Any packet counts as liveness, so the deadline is reset before decoding.
        resetDeadline();
        int code = packet.readUnsignedShort();
        if (code < 65280) {  // data for an open channel
            // Flips the low bit to map the peer's ID into this side's numbering; data for an
            // unknown channel is dropped.
            IntercomSubconnection channel = this.findChannel(code ^ 1);
            if (channel != null) {
                writeSuccess = channel.writeBuffered(packet, z, buffer);
            }

        } else {
            switch (code) {
                case 65313:  // ping reply
                case 65535: // unknown-command report
                    // no-op
                    return writeSuccess;
                case 65323: // channel open
                    // An ID that is even after the flip would clash with our own allocations, and
                    // a repeated open is refused; both throw out of accept.
                    Integer id = packet.readUnsignedShort() ^ 1;
                    if (isEven(id))
                        throw new ChainedException(id + " is one of my conids");
                    if (this.channels.contains(id))
                        throw new ChainedException("double open of " + id);
                    short subport = packet.readShort();
                    final IntercomSubconnection newChannel = new IntercomSubconnection(this, id, subport);
                    // Any bytes after the subport are the channel's first data.
                    if (!packet.isEmpty()) {
                        writeSuccess = newChannel.writeBuffered(packet, z, buffer);
                    }
                    this.owner.processFrame(newChannel, subport);
                    // If processFrame leaves the channel running without writing anything, a 65328
                    // message carrying the channel ID is sent back.
                    if (newChannel.isStillRunning()) {
                        if (!newChannel.hasWritten) {
                            buffer = this.writer.allocate(this.nextIdBase + 2);
                            buffer.writeShort(65328);
                            buffer.writeShort(newChannel.channelId);
                            this.sendPacket(buffer);
                        }
                    }
                    break;
                case 65325:
                    final IntercomSubconnection closedChannel = this.findChannel(packet.readUnsignedShort() ^ 1);
                    if (closedChannel != null) {
                        closedChannel.handleCloseFromPeer(packet);
                    }
                    break;
                case 65328:
                    // A 65328 from the peer detaches the pending state of the named channel.
                    IntercomSubconnection pendingChannel = this.findChannel(packet.readUnsignedShort() ^ 1);
                    if (pendingChannel != null) {
                        pendingChannel.detachPending();
                    }
                    break;
                case 65343:
                    // Answers the ping with 65313; when no buffer is given, the packet's remaining
                    // bytes are copied into the reply.
                    writeSuccess = this.writeTo(65313, packet, z, buffer);
                    break;
                default:
                    // An unrecognised control code gets a 65535 report that carries the code.
                    buffer = this.writer.allocate(this.nextIdBase + 4);
                    buffer.writeShort(65535);
                    buffer.writeShort(code);
                    this.sendPacket(buffer);
            }
        }

        return writeSuccess;
    }

    final boolean sendPacket(OctoBuffer buffer) {
        boolean writeSuccess = this.transport.offer(buffer, true, buffer);
        return this.writer.recycleUnless(buffer, writeSuccess);
    }

    final void shutdownWith(Outcome outcome) {
        // The peer is told the outcome as text before this side ends.
        this.transport.sendText("multiplexer shutdown: " + outcome);
        this.onEnd(outcome);
    }


    @Override
    protected final void onDestroy() {
        // Cancelling the runner stops pingCheck from firing after destruction.
        this.context.cancelTask(this.runner);
    }
}
