package app.net;

import app.core.OctoBuffer;

/**
 * The record (type 4) that opens the entries sent to a new log server: which platform, variant
 * and session group the client runs as.
 */
final class HeaderWriter implements Pacer {
    private final PrironoBase source;

    HeaderWriter(PrironoBase source) {
        this.source = source;
    }

    /**
     * Type, a length patched in at the end, then the three names; a missing name is written as
     * "".
     */
    @Override
    public final int write(OctoBuffer out, long clock) {
        out.writeShort(4);
        out.writeInt(0);
        final long lengthAt = out.endOffset() - 4;
        final QualifiedName group = this.source.getSessionGroup();
        final int len = 6 + out.writeString(orEmpty(this.source.getPlatform())) + out.writeString(orEmpty(this.source.getVariant()))
                + out.writeString(group == null ? "" : group.toString());
        out.writeIntAt(lengthAt, len);
        return len;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public final int getLevel() {
        return 15;
    }

    @Override
    public final short getType() {
        return 4;
    }
}
