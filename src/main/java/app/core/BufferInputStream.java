package app.core;

/**
 * Wraps an {@link SeekableInput}, to behave like java.InputStream
 */
public final class BufferInputStream extends AbstractInput {
    private final SeekableInput in;

    public BufferInputStream(final SeekableInput in) {
        this.in = in;
    }

    @Override
    public final int available() {
        return in.remaining();
    }

    @Override
    public final void mark(final int readLimit) {
        in.release();
    }

    @Override
    public final boolean markSupported() {
        return in.isEndOfStream();
    }

    @Override
    public final int read() {
        // End of input is reported as -1, as InputStream.read requires, instead of as an
        // exception.
        try {
            return in.next();
        }
        catch (EndOfBufferException ignored) {
        }
        return -1;
    }

    @Override
    public final int read(final byte[] target, final int offset, final int count) {
        return in.read(target, offset, count);
    }

    @Override
    public final void reset() {
        in.rewind();
    }

    @Override
    public final long skip(final long n) {
        return in.seek(n);
    }
}
