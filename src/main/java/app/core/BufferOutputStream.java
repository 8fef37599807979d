/*
 * Lets OutputStream-based code write bytes into a BufferWriter; every write overload forwards to
 * the matching BufferWriter method.
 */
package app.core;

import java.io.OutputStream;

/**
 * Wraps a {@link BufferWriter}.
 */
public final class BufferOutputStream extends OutputStream {
    private final BufferWriter target;

    public BufferOutputStream(final BufferWriter target) {
        this.target = target;
    }

    @Override
    public final void write(final int b) {
        // Only the low eight bits of b are kept, as OutputStream.write(int) specifies.
        target.write((byte) b);
    }

    @Override
    public final void write(final byte[] b) {
        target.write(b);
    }

    @Override
    public final void write(final byte[] b, final int offset, final int length) {
        target.write(b, offset, length);
    }
}
