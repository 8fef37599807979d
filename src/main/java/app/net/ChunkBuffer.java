/*
 * Prepares each incoming buffer and hands it, with this object and the channel, to a new
 * HandshakeTask. A shut-down channel instead gets a null buffer passed on to the next callback.
 * The static accessors give package code the template, label and next callback, and isDrained asks
 * whether the next callback is dead.
 */
package app.net;

import app.core.OctoBuffer;

public final class ChunkBuffer implements TransferCallback, Drainable {
    public byte[] data;
    public boolean open = true;
    public boolean flushed = false;
    public int minSize = 0;
    public int maxSize = 0;
    private final byte[] template;
    private final String label;
    private final TransferCallback next;

    public ChunkBuffer(byte[] template, String label, TransferCallback next) {
        this.template = template;
        this.label = label;
        this.next = next;
    }

    static byte[] bytesOf(ChunkBuffer chunk) {
        return chunk.template;
    }

    static TransferCallback nextOf(ChunkBuffer chunk) {
        return chunk.next;
    }

    static String labelOf(ChunkBuffer chunk) {
        return chunk.label;
    }

    @Override
    public final void onData(OctoBuffer buffer, Channel channel) {
        if (channel.isShutDown()) {
            this.next.onData((OctoBuffer) null, channel);
            return;
        }
        // Spare room is the larger of the two sizes; e.g. a 16-byte template with minSize 0 and
        // maxSize 64 gives a new zero-filled 80-byte buffer.
        int max = Math.max(this.minSize, this.maxSize);
        if (buffer == null) {
            buffer = new OctoBuffer(this.template.length + max, (byte) 0);
        } else if (!this.flushed) {
            buffer.clear();
        }
        new HandshakeTask(this, buffer, channel).start();
    }

    @Override
    public final boolean isDrained() {
        return ClosableHandler.isDead(this.next);
    }
}
