package app.net;

import app.core.OctoBuffer;

/**
 * Fixed empty result. present is false, the strings are null, and write, getType and getLevel all
 * return 0.
 */
public final class EmptyResult implements Pacer {
    public final boolean present;
    public final String label;
    public final String detail;
    public final String source;

    public EmptyResult() {
        present = false;
        label = null;
        detail = null;
        source = null;
    }

    public final int write(OctoBuffer buffer, long elapsed) {
        return 0;
    }

    public final short getType() {
        return (short)0;
    }

    public final int getLevel() {
        return 0;
    }
}
