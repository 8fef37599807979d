package app.net;

import app.core.OctoBuffer;

/**
 * A note the log uploader adds to its own stream (record type 6): the server's log level
 * changed (code 8), the stream was cut at a closed server (3), entries were dropped while the
 * queue was full (1, 2), or nothing was logged for an hour (0). The text carries what the note
 * is about, such as the new level.
 */
public final class PacedMessage implements Pacer {
    private final int code;
    private final String text;
    private final long time;
    private final boolean relativeTime;

    public PacedMessage(Rated clock, int code) {
        this(clock, code, "");
    }

    public PacedMessage(Rated clock, int code, String text) {
        this.code = code;
        this.text = text == null ? "" : text;
        this.time = clock.getDelay();
        this.relativeTime = clock.isConnected();
    }

    public final int getCode() {
        return this.code;
    }

    /** When the note was made, in the clock it was made with. */
    public final long getTime() {
        return this.time;
    }

    /**
     * Same frame as LogEntry: type, length (patched in at the end), times, then the code and the
     * text.
     */
    @Override
    public final int write(OctoBuffer out, long clock) {
        out.writeShort(6);
        out.writeInt(0);
        final long lengthAt = out.endOffset() - 4;
        out.putLong(this.time);
        out.putLong(this.relativeTime ? this.time : this.time + clock);
        out.writeInt(this.code);
        // short 2 + int 4 + long 8 + long 8 + int 4 = 26 bytes before the text.
        final int len = 26 + out.writeString(this.text);
        out.writeIntAt(lengthAt, len);
        return len;
    }

    @Override
    public final int getLevel() {
        return 15;
    }

    @Override
    public final short getType() {
        return 6;
    }

    @Override
    public final String toString() {
        return "Message=" + this.code + "," + this.text;
    }
}
