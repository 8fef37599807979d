package app.net;

import app.core.BufferWriter;
import app.core.ByteReader;
import app.core.SeekableInput;

public abstract class ReusableHasher extends HasherSigner implements ByteReader {
    protected final int bufferSize;
    protected final int digestLength;
    protected byte[] buffer;

    /**
     * digestLength must be positive and no larger than bufferSize.
     */
    protected ReusableHasher(int bufferSize, int digestLength) {
        this.bufferSize = bufferSize;
        this.digestLength = digestLength;
        if (digestLength <= 0) {
            Assert.assertThat(false, "acme.crypto.ReusableHasher.java(ReusableHasher.java:18)");
        }
        if (bufferSize < digestLength) {
            Assert.assertThat(false, bufferSize + " < " + digestLength);
        }
        // The buffer is at least twice the digest: the computed digest sits in the first half, the
        // expected one in the second. Example: size 20, digest 16 gives 32.
        buffer = new byte[Math.max(bufferSize, digestLength * 2)];
    }

    /**
     * Returns the shared buffer, which the next computation overwrites.
     */
    protected byte[] computeDigest() {
        copyOut(buffer, 0);
        return buffer;
    }

    @Override
    public final int available() {
        return digestLength;
    }

    @Override
    public abstract int copyOut(byte[] buffer, int offset);

    @Override
    public final void copyTo(BufferWriter genOut) {
        // The whole reader is written only when the digest fills bufferSize. Otherwise only the
        // first digestLength bytes go out.
        if (digestLength == bufferSize) {
            genOut.write(this);
        } else {
            score(genOut);
        }
    }

    @Override
    public final boolean accepts(SeekableInput sigContainer) {
        boolean match = false;
        final byte[] digest = computeDigest();

        // A short read gives false. Every byte is XORed and ORed in with no early exit, so any
        // difference leaves result nonzero.
        if (sigContainer.read(buffer, digestLength, digestLength) == digestLength) {
            int result = 0;
            for (int i = 0; i < this.digestLength; ++i) {
                result |= digest[i] ^ buffer[this.digestLength + i];
            }
            match = (result == 0);
        }
        return match;
    }


    @Override
    public final int score(BufferWriter genOut) {
        copyOut(buffer, 0);
        return genOut.write(buffer, 0, digestLength);
    }
}
