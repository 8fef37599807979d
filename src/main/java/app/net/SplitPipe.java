/*
 * Carries one pipe of a SplitSocket over a Channel, framing traffic as blocks made of a length
 * header, a one-byte type and a payload. stop() reads and dispatches incoming blocks, resuming
 * across calls through pendingLength and currentBlockType. The send methods append blocks to
 * outBuffer and try to write it, registering as write handler when the channel stalls. Ints queued
 * by addCredit wait in controlBuffer and go out as an 'a' block, or as an 'A' block when
 * owner.expectedLimit() has grown past the last announced value; run(), registered on the channel
 * at construction, removes the pipe from the owner's stream array.
 */
package app.net;

import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.operation.ShutdownReasons;

public final class SplitPipe implements Stoppable, WriteHandler, Runnable {
    final SplitSocket owner;
    final SocketEntry context;
    final int pipeIndex;
    final Channel channel;
    private final OctoBuffer outBuffer;
    private final OctoBuffer inBuffer;
    private final OctoBuffer controlBuffer;
    long bytesAcked;
    long lastActivity;
    SplitConnection listener;
    /**
     * Set by a received 'C' block and cleared by 'D' and 'P' blocks.
     */
    boolean closing = false;
    /**
     * Second int of the last 'D' block received; while it is 0, sendData flushes control first.
     */
    int lastStreamId = -1;
    FlowListener sendCounter = null;
    FlowListener recvCounter = null;
    /**
     * -1 while the next header is unread; otherwise the payload length of the block being awaited,
     * not counting its type byte.
     */
    private int pendingLength = -1;
    private int currentBlockType = -1;
    /**
     * Last limit sent in an 'A' block; it starts at the same value that writeInitialBlock places
     * in the initial block.
     */
    private int flushThreshold = 2147479552;

    SplitPipe(SplitSocket owner, SocketEntry context, int pipeIndex, OctoBuffer buffer, Channel channel) {
        this.owner = owner;
        this.context = context;
        this.pipeIndex = pipeIndex;
        this.channel = channel;
        this.outBuffer = new OctoBuffer(4100, (byte) 0);
        this.inBuffer = buffer == null?new OctoBuffer(4100, (byte) 0):buffer;
        this.controlBuffer = new OctoBuffer();
        channel.addRunnable(this);
    }

    /**
     * Lengths under 128 take one byte with the high bit set. Lengths from 128 to 32767 take two
     * bytes, which stop() reads high byte first and recognises by that byte's clear high bit.
     * Example: 8 is written as 0x88, and 300 must arrive as 0x01 0x2C.
     */
    private void writeHeader(int length, char type) {
        if(length < 0 || length != (short)length) {
            Assert.assertThat(false, "Attempt to write block of size " + length);
        }

        if(length < 128) {
            this.outBuffer.write(length | 128);
        } else {
            this.outBuffer.writeShort(length);
        }

        this.outBuffer.write(type);
    }

    /**
     * Prepends a 'D' header to the buffer's current contents, so the payload becomes the int
     * 2147479552, the int 0, then the original bytes, under a two-byte length that counts all of
     * them. stop() reads the two-byte form correctly even for lengths below 128.
     */
    static void writeInitialBlock(OctoBuffer buffer) {
        buffer.prependInt(0);
        buffer.prependInt(2147479552);
        int len = buffer.available();
        buffer.prependByte(68);
        buffer.prependShort(len);
    }

    private boolean flushControl(boolean force) {
        int newThreshold = this.owner.expectedLimit();
        // An 'A' block is sent only when the limit grew by more than 64 since the last one, and it
        // carries the new limit ahead of the queued ints. Example: last 1000, now 1100 gives an
        // 'A' block of length 4 plus the queued bytes.
        if(newThreshold - this.flushThreshold > 64) {
            this.writeHeader(4 + this.controlBuffer.available(), 'A');
            this.flushThreshold = newThreshold;
            this.outBuffer.writeInt(newThreshold);
        } else {
            if(this.controlBuffer.isEmpty()) {
                return false;
            }

            this.writeHeader(this.controlBuffer.available(), 'a');
        }

        this.outBuffer.writeFrom(this.controlBuffer);
        this.controlBuffer.clear();
        this.lastActivity = this.owner.context.currentMillis();
        return true;
    }

    private void acknowledge(int count) {
        // Zero and negative read results are ignored, and both counters are charged with the same
        // byte count.
        if(this.sendCounter != null && count > 0) {
            this.sendCounter.consumeWindow(count);
            this.recvCounter.consumeWindow(count);
        }

    }

    private boolean checkInitialState() {
        boolean result = true;
        // Used by 'a', 'C', 'O' and 'P' blocks and by 'A' blocks that list ids; any such block
        // arriving before the owner has started shuts the pipe down.
        if(!this.owner.started) {
            this.shutdown("Got " + (char)this.currentBlockType + " block in initial state");
            result = false;
        }

        return result;
    }

    private boolean flushOutput() {
        // Writes until the buffer empties or a write makes no progress. Leftover bytes leave this
        // pipe as the write handler while the channel runs, so onWritable finishes the job.
        while(!this.outBuffer.isEmpty() && this.channel.write(this.outBuffer) > 0) {
            ;
        }

        boolean complete;
        if(this.outBuffer.isEmpty()) {
            complete = true;
        } else {
            if(this.channel.isStillRunning()) {
                this.channel.setWriteHandler(this);
            }

            complete = false;
        }

        return complete;
    }

    @Override
    public final void stop() {
        try {
            blocks:
            while(true) {
                if(this.pendingLength < 0) {
                    // At least two bytes are gathered before a header is parsed, even for the
                    // one-byte form, with up to 4013 bytes requested per read.
                    if(this.inBuffer.available() < 2) {
                        int len = this.channel.read(this.inBuffer, 4013);
                        this.acknowledge(len);
                        if(this.inBuffer.available() < 2) {
                            // A negative read means end of stream; with no full header buffered,
                            // the pipe shuts down.
                            if(len < 0) {
                                this.shutdown("read FIN");
                            }
                            return;
                        }
                    }

                    // A set high bit marks a one-byte length, otherwise the length takes two bytes.
                    byte lengthByte = this.inBuffer.readByte();
                    if(lengthByte < 0) {
                        this.pendingLength = lengthByte & 127;
                    } else {
                        this.pendingLength = lengthByte << 8 | this.inBuffer.next();
                    }
                }

                int len;
                do {
                    // A block is handled only once its type byte and whole payload are buffered.
                    if(this.inBuffer.available() >= this.pendingLength + 1) {
                        // A shut-down owner stops parsing and detaches the read handler, leaving
                        // the block unconsumed.
                        if(this.owner.isShutDown()) {
                            this.channel.clearReadHandler(this);
                            return;
                        }

                        this.currentBlockType = this.inBuffer.next();
                        DataReader head = this.inBuffer.take(this.pendingLength);
                        switch(this.currentBlockType) {
                            case 65:
                            case 97:
                                if(this.currentBlockType == 65) {
                                    // 'A' starts with a new credit value and may end there. Both
                                    // 'A' and 'a' then carry big-endian stream ids, each passed
                                    // to that stream's callback.
                                    this.owner.raiseCredit(head.readInt());
                                    if(head.isEmpty()) {
                                        break;
                                    }
                                }

                                if(this.checkInitialState()) {
                                    while(!head.isEmpty()) {
                                        Integer streamId = new Integer(head.readInt());
                                        // Ids that have no entry in owner.reader.pending are
                                        // skipped.
                                        Object stream = this.owner.reader.pending.transform(streamId);
                                        if(stream != null) {
                                            ((IntegerCallback)stream).accept(streamId);
                                        }
                                    }
                                }
                                break;
                            case 67:
                                if(this.checkInitialState()) {
                                    this.closing = true;
                                    // A close from the peer with no listener attached ends the
                                    // pipe at once; otherwise closing stays set.
                                    if(this.listener == null) {
                                        this.shutdown("Closed by us and now by peer");
                                    }
                                }
                                break;
                            case 68: {
                                this.closing = false;
                                // The first int and the rest of the payload go to acceptBlock, and
                                // the second int picks the stream; sendData writes its streamId
                                // and sequenceNumber in these two positions.
                                int blockId = head.readInt();
                                int streamId = head.readInt();
                                this.owner.acceptBlock(blockId, head);
                                this.owner.pickStream(streamId, this);
                                this.lastStreamId = streamId;
                                break;
                            }
                            case 79:
                                if(this.checkInitialState()) {
                                    int streamId = head.readInt();
                                    // Matches sendReset: the optional fifth byte defaults to 0
                                    // when it is absent.
                                    int window = head.isEmpty()?0:head.next();
                                    this.owner.reader.requestSplit(streamId, window);
                                }
                                break;
                            case 80:
                                this.closing = false;
                                if(this.checkInitialState()) {
                                    this.owner.pickStream(head.readInt(), this);
                                }
                                break;
                            case 83: {
                                // 'S' is valid only before the owner starts, and only where
                                // isRelay() is false; there all remaining payload is stored as the
                                // nonce and the streams are opened.
                                if(this.owner.started) {
                                    this.shutdown("Got S block in non-initial state");
                                    break;
                                }

                                int accepted;
                                if(this.owner.isRelay()) {
                                    this.shutdown("Got " + (char)this.currentBlockType + " block in a server");
                                    accepted = 0;
                                } else {
                                    accepted = 1;
                                }

                                if(accepted != 0) {
                                    this.owner.reader.nonce = head.readAll();
                                    this.owner.openStreams();
                                }
                                break;
                            }
                            default:
                                this.shutdown("Unknown block type " + this.currentBlockType);
                                // Returns without skipping the payload, so parsing stops at the
                                // unknown block.
                                return;
                        }

                        // Moves past the payload and resets the header state so the next loop
                        // reads a new header.
                        this.inBuffer.seek((long)this.pendingLength);
                        this.pendingLength = -1;
                        this.currentBlockType = -1;
                        continue blocks;
                    }

                    // When pendingLength + 3 is the larger term, this asks for the rest of this
                    // block plus the next block's two header bytes. Example: pendingLength 100
                    // with 50 bytes buffered asks for 53.
                    len = this.channel.read(this.inBuffer, Math.max(this.pendingLength + 3, this.inBuffer.getFlags()) - this.inBuffer.available());
                    this.acknowledge(len);
                } while(len > 0);

                // The loop ends on a read of zero, which waits for the next call, or on a negative
                // read, which shuts the pipe down.
                if(len < 0) {
                    this.shutdown("read FIN");
                }
                return;
            }
        } catch (EndOfBufferException e) {
            // A payload shorter than its handler reads ends the pipe. The type shows as a quoted
            // character from 'A' to 'y', and otherwise as an unsigned number.
            this.shutdown("Too short " + (this.currentBlockType >= 65 && this.currentBlockType < 122?"\'" + (char)this.currentBlockType + '\'':Integer.toString(this.currentBlockType & 255)) + " block: " + this.pendingLength + " bytes");
        }
    }

    @Override
    public final void onWritable() {
        // Only once output is fully written is the write handler removed and the listener resumed.
        if(this.flushOutput()) {
            this.channel.clearWriteHandler(this);
            if(this.listener != null) {
                this.listener.resume();
            }
        }

    }

    final void sendPing(int id) {
        // Queued control ints are written ahead of the ping block.
        if(!this.controlBuffer.isEmpty()) {
            this.flushControl(false);
        }

        this.writeHeader(4, 'P');
        this.outBuffer.writeInt(id);
        this.flushOutput();
    }

    final void sendReset(int id, int reset) {
        // The reset byte is sent only when it is non-zero; the reader treats a 4-byte body as
        // reset 0.
        if(reset == 0) {
            this.writeHeader(4, 'O');
            this.outBuffer.writeInt(id);
        } else {
            this.writeHeader(5, 'O');
            this.outBuffer.writeInt(id);
            this.outBuffer.write(reset);
        }

        this.flushOutput();
    }

    final void sendData(int streamId, int sequenceNumber, byte[] buffer, int offset, int length) {
        // A pending control flush, or a possible 'A' update while the last received 'D' block had
        // stream 0, is written ahead of the data.
        if(!this.controlBuffer.isEmpty() || this.lastStreamId == 0) {
            this.flushControl(false);
        }

        // length + 8 must stay within 32767, or writeHeader's assertion fails.
        this.writeHeader(length + 8, 'D');
        this.outBuffer.writeInt(streamId);
        this.outBuffer.writeInt(sequenceNumber);
        this.outBuffer.write(buffer, offset, length);
        this.flushOutput();
    }

    final void sendSettings(int streamId, byte[] settings) {
        // The payload is a two-byte stream id followed by the settings bytes.
        this.writeHeader(settings.length + 2, 'S');
        this.outBuffer.writeShort(streamId);
        this.outBuffer.write(settings);
        this.flushOutput();
    }

    final void shutdown(String reason) {
        // Acts only while the channel runs: buffered output gets one write attempt before
        // channel.onBegin() is called.
        if(this.channel.isStillRunning()) {
            Log.logWithLevel(this + " shuts down: " + reason, 15, "split3");
            if(!this.outBuffer.isEmpty()) {
                this.channel.write(this.outBuffer);
            }

            this.channel.onBegin();
        }

    }

    final void startReading() {
        // Pending output is flushed and bytes already in the input buffer are parsed by stop();
        // only then is this pipe registered as the read handler.
        if(!this.flushOutput()) {
            this.channel.setWriteHandler(this);
        }

        this.stop();
        this.channel.setReadHandler(this);
    }

    final void addCredit(int count) {
        this.controlBuffer.writeInt(count);
        // Flushes at 4000 queued bytes (1000 ints), so an 'a' or 'A' block stays well under the
        // 32767-byte header limit. The block then waits in outBuffer until a later write.
        if(this.controlBuffer.available() >= 4000) {
            this.flushControl(false);
        }

    }

    final boolean hasPendingOutput() {
        return !this.outBuffer.isEmpty();
    }

    final void flush() {
        // The channel is written only when a control block was produced.
        if(this.flushControl(false)) {
            this.flushOutput();
        }

    }

    final void sendCloseRequest() {
        // A close request is a bare header: the length byte 0x80 followed by the 'C' type.
        this.writeHeader(0, 'C');
        this.flushOutput();
    }

    @Override
    public final void run() {
        // Expects to run while the channel still reports itself running.
        if(!this.channel.isStillRunning()) {
            Assert.assertThat(false, "prirono.socket3.stream.split.SplitPipe.java(SplitPipe.java:94)");
        }

        if(this.listener != null) {
            this.listener.shutdownWithReason(ShutdownReasons.reasonWithMessage(this.channel, "pipe"));
        }

        SplitPipe[] pipes = this.owner.streams;

        // Rebuilds the owner's stream array without this pipe; for example, [p0, p1, p2] minus p1
        // gives [p0, p2]. Removing the last pipe leaves an empty array and asks the owner to
        // close. If the pipe is not found, the array stays as it was.
        for(int i = 0; i < pipes.length; ++i) {
            if(pipes[i] == this) {
                this.owner.streams = new SplitPipe[pipes.length - 1];
                if(pipes.length == 1) {
                    this.owner.closeIfEmpty();
                } else {
                    System.arraycopy(pipes, 0, this.owner.streams, 0, i);
                    System.arraycopy(pipes, i + 1, this.owner.streams, i, pipes.length - (i + 1));
                }
                break;
            }
        }

    }

    @Override
    public final String toString() {
        return "SplitPipe." + this.pipeIndex + this.context.socket.index + '[' + this.channel + ']';
    }
}
