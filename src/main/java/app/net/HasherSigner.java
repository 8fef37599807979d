package app.net;

import app.core.BufferWriter;
import app.core.Scorer;
import app.core.SeekableInput;

/**
 * Base of the digests and MACs: bytes written in are hashed, and the result is either compared
 * with an expected one (accepts) or written out (copyTo). Single bytes and whole arrays go
 * through the ranged write unless a subclass has a faster way.
 */
public abstract class HasherSigner implements BufferWriter {

    public int write(int b) {
        return write(new byte[] {(byte) b}, 0, 1);
    }

    public int write(byte[] bytes) {
        return write(bytes, 0, bytes.length);
    }

    public abstract int write(byte[] bytes, int offset, int length);

    /**
     * Hashes the bytes the source hands over, without consuming them.
     */
    public final int write(Scorer source) {
        return source.score(this);
    }

    /** Length of the result in bytes. */
    public abstract int available();

    public abstract void reset();

    /** Finishes the digest and writes it to out; the hasher starts over. */
    public abstract void copyTo(BufferWriter out);

    /** Finishes the digest and compares it with the next bytes of expected. */
    public abstract boolean accepts(SeekableInput expected);
}
