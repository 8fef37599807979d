/*
 * One channel of a multiplexed connection, registered in the manager's channels map under
 * channelId and removed from it on destroy. Outgoing data goes through manager.writeTo, and
 * incoming buffered data goes through readPayload. Control packets are built here from a 16-bit
 * marker, the channel id and, for close, UTF-8 text, then sent through the manager's sendPacket.
 * closeSent makes sure a close is sent at most once, and ackSent tracks an outstanding ack. A
 * pending handler receives this connection when buffered data first arrives.
 */
package app.net;

import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.OctoBuffer;

/**
 * Sub-connection to an intercom within an UDP multiplexed super-connection.
 */
public final class IntercomSubconnection extends QueuedConnection implements DualEndpoint {
    boolean hasWritten;
    ConnectionStep pendingHandler;
    final MuxConnection manager;
    final int remotePort;
    final int channelId;
    boolean closeRequested;
    boolean closeSent;
    private boolean needsFlush, ackSent;
    private ReleaseAction writeTask;


    /**
     * Odd-side constructor: it logs an assertion failure when isEven holds for the id, uses a
     * sender bound to remotePort, and schedules CleanupTask at priority 2.
     */
    IntercomSubconnection(MuxConnection manager, Integer channelId, int remotePort) {
        this(manager, channelId, remotePort, manager.owner.createSenderFor(remotePort), manager.owner.createReceiver());
        if (MuxConnection.isEven(channelId)) {
            Assert.assertLogged(false, "prirono.socket3.intercom2.IntercomSubconnection.java(" + "IntercomSubconnection.java:38)");
        }
        this.context.scheduleWithPriority(2, new CleanupTask(this));
    }

    private IntercomSubconnection(MuxConnection p, Integer channelId, int remotePort, Codec adj1, Codec adj2) {
        super(p.context, adj1, adj2);
        this.manager = p;
        this.channelId = channelId;
        this.remotePort = remotePort;
        // The channel is registered before the public constructors run their parity check, so it
        // stays in the map even when that assertion is logged.
        p.channels.put(channelId, this);
    }

    /**
     * Constructor with an existing receiving codec: it logs an assertion failure unless isEven
     * holds, and sets needsFlush so that buffered writes send an ack.
     */
    IntercomSubconnection(MuxConnection manager, Integer channelId, Codec adj1, int remotePort) {
        this(manager, channelId, remotePort, manager.owner.createSender(), adj1);
        if (!MuxConnection.isEven(channelId)) {
            Assert.assertLogged(false, "prirono.socket3.intercom2.IntercomSubconnection.java(" + "IntercomSubconnection.java:31)");
        }
        this.needsFlush = true;
    }

    static void flushConnection(IntercomSubconnection connection) {
        connection.flush();
    }

    static void enableFlush(IntercomSubconnection connection) {
        connection.needsFlush = true;
    }


    // intercom packet building

    private void sendCloseMessage(String s) {
        // closeRequested is set even if a close was already sent, so hasCapacity and onDrained
        // stop at once.
        this.closeRequested = true;
        if (!this.closeSent) {
            this.closeSent = true;
            MuxConnection superConnection = this.manager;
            int channelId = this.channelId;
            int headerLength = 2;
            // The size estimate is nextIdBase plus 2 plus the text length; an empty reason gives
            // nextIdBase + 2.
            int estimatedSize = superConnection.nextIdBase + headerLength + s.length();
            OctoBuffer buffer = superConnection.writer.allocate(estimatedSize);
            buffer.writeShort(65325);
            buffer.writeShort(channelId);
            buffer.writeUtf8(s);
            superConnection.sendPacket(buffer);
        }
    }

    static void sendAck(IntercomSubconnection connection) {
        connection.sendAck();
    }

    private void sendAck() {
        // No ack is sent while a handler is pending, while one is outstanding, or after a close.
        if (this.pendingHandler == null && !this.ackSent && !this.closeSent) {
            MuxConnection superConnection = this.manager;
            int channelId = this.channelId;
            int headerLength = 2;
            int estimatedSize = superConnection.nextIdBase + headerLength;
            OctoBuffer buffer = superConnection.writer.allocate(estimatedSize);
            buffer.writeShort(65363);
            buffer.writeShort(channelId);
            superConnection.sendPacket(buffer);
            this.ackSent = true;
        }
    }


    final void handleCloseFromPeer(DataReader packetData) {
        // Setting closeSent first stops onDestroy from answering the peer with a close of its own.
        this.closeSent = true;
        int closeStatus;
        // An empty payload is an orderly close (40103). Text while a handler is pending is a
        // refusal (40100). Any other text is a reset (40104).
        if (packetData.isEmpty()) {
            Log.logWithLevel(this + " connection closed by peer", 15, "intercom2");
            closeStatus = 40103;
            this.shutdownWithStatus(closeStatus, "Closed by peer");
        } else {
            String refusalReason = packetData.asString();
            if (this.pendingHandler != null) {
                Log.logWithLevel(this + " refused by peer: " + refusalReason, 12, "intercom2");
                closeStatus = 40100;
                this.shutdownWithStatus(closeStatus, "Connection refused: " + refusalReason);
            } else {
                Log.logWithLevel(this + " reset by peer: " + refusalReason, 10, "intercom2");
                closeStatus = 40104;
                this.shutdownWithStatus(closeStatus, "Peer said: " + refusalReason);
            }
        }
    }


    @Override
    public final void sendText(String s) {
        this.sendCloseMessage(s);
        this.shutdownWithCode(40104);
    }

    @Override
    public final boolean offer(DataReader r, boolean b, OctoBuffer p) {
        boolean success;
        if (this.isShutDown()) {
            success = false;
        } else {
            this.hasWritten = true;
            success = this.manager.writeTo(this.channelId, r, b, p);
        }

        return success;
    }

    final boolean writeBuffered(ChunkBuffer r, boolean b, OctoBuffer p) {
        // The pending handler gets the connection before the payload is read, so it is attached
        // when the data arrives.
        this.detachPending();
        boolean success = this.readPayload(r, b, p);
        if (this.needsFlush) {
            this.sendAck();
        }
        return success;
    }


    @Override
    public final Object lookup(int n, Object o) {
        return n == 13 ? Boolean.TRUE : null;
    }

    final void detachPending() {
        if (this.pendingHandler != null) {
            StreamConnector handler = this.pendingHandler;
            this.pendingHandler = null;
            handler.setConnection(this);
        }
    }

    @Override
    protected final void onParserReset() {
        // This runs only after an ack and before a close. It clears ackSent, which lets the next
        // writeBuffered with needsFlush ack again.
        if (this.ackSent && !this.closeSent) {
            MuxConnection superConnection = this.manager;
            int channelId = this.channelId;
            int headerLength = 2;
            int estimatedSize = superConnection.nextIdBase + headerLength;
            OctoBuffer buffer = superConnection.writer.allocate(estimatedSize);
            buffer.writeShort(65361);
            buffer.writeShort(channelId);
            superConnection.sendPacket(buffer);
            this.ackSent = false;
        }
    }


    @Override
    protected final void onDestroy() {
        // Sends an empty close unless one was already sent or received, unregisters the channel,
        // and takes any queued write task off the transport.
        this.sendCloseMessage("");
        this.manager.channels.remove(Integer.valueOf(this.channelId));
        if (this.writeTask != null) {
            this.manager.transport.removePacket(this.writeTask);
        }

        // The destroy time is recorded in the manager's lastSeen, and a handler that is still
        // pending is passed to taskFor.
        this.manager.lastSeen = this.context.currentMillis();
        if (this.pendingHandler != null) {
            this.pendingHandler.taskFor(this, "intercom2");
        }

        super.onDestroy();
    }

    @Override
    protected final void onDrained() {
        if (!this.isShutDown() && !this.closeRequested) {
            // One ReleaseAction is reused. Its done flag, set before queuing and not cleared here,
            // stops it from being queued twice.
            if (this.writeTask == null) {
                this.writeTask = new ReleaseAction(this);
            }

            if (!this.writeTask.done) {
                this.writeTask.done = true;
                this.manager.transport.sendPacket(this.writeTask);
            }
        }
    }

    @Override
    public final boolean hasCapacity() {
        return !this.closeRequested && this.manager.transport.hasCapacity();
    }

    @Override
    public final int sendBufferSize() {
        return this.manager.transport.sendBufferSize();
    }

    @Override
    public final int maxWriteLength() {
        // Leaves room for nextIdBase bytes, with a floor of 100. For example, transport 1400 and
        // nextIdBase 8 give 1392, and transport 50 gives 100.
        int maxWriteLength = Math.max(100, this.manager.transport.maxWriteLength() - this.manager.nextIdBase);
        return maxWriteLength;
    }

    @Override
    public final int reservedBytes() {
        int reservedBytes = this.manager.nextIdBase;
        return reservedBytes;
    }

    @Override
    public final String toString() {
        StringBuilder description = new StringBuilder("intercom socket to ");
        if (MuxConnection.isEven(new Integer(this.channelId))) {
            StringBuilder endpoint = new StringBuilder(String.valueOf(this.manager.owner.name));
            endpoint.append(":").append(this.remotePort);
            description.append(endpoint.toString());
        } else {
            description.append(this.remotePort).append(" from ").append(this.manager.owner.name);
        }

        description.append(" on ").append(this.manager.transport.toString());
        return description.toString();
    }
}
