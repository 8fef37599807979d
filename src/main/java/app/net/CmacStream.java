package app.net;

import app.core.ByteUtil;

/**
 * buffer2 holds four blocks: the running state, the starting state and the two subkeys derived
 * from an encrypted zero block.
 */
public final class CmacStream extends ReusableHasher {

    private final ByteSink cipher;
    private final byte tweak;
    private final byte[] buffer2;
    private int offset;

    public CmacStream(final ByteSink cipher, final byte tweak) {
        super(16, 16);
        this.cipher = cipher;
        this.tweak = tweak;
        this.buffer2 = new byte[this.bufferSize * 4];

        // With a tweak, the starting state is the encryption of a zero block whose last byte is
        // the tweak; -1 means none and leaves it zero.
        if (tweak != -1) {
            this.buffer2[this.bufferSize * 2 - 1] = tweak;
            cipher.accept(this.buffer2, this.bufferSize);
        }
        // Block 2 is encrypted from zeros and doubled into the first subkey, then copied and
        // doubled again into the second.
        cipher.accept(this.buffer2, this.bufferSize * 2);
        doubleBlock(this.buffer2, this.bufferSize * 2, this.bufferSize);
        System.arraycopy(this.buffer2, this.bufferSize * 2, this.buffer2,
                this.bufferSize * 3, this.bufferSize);
        doubleBlock(this.buffer2, this.bufferSize * 3, this.bufferSize);

        this.shiftBuffer();
    }

    /**
     * Encrypts a block of zeros, doubles it, flips its lowest bit and
     * encrypts it again.
     */
    public static void deriveSubkey(final byte[] buf, final int offset,
            final ByteSink cipher) {
        // the block size is assumed to be 16 bytes here
        for (int i = 0; i < 16; ++i) {
            buf[offset + i] = 0x0;
        }
        cipher.accept(buf, offset);
        doubleBlock(buf, offset, 16);
        buf[offset + 16 - 1] ^= 1;
        cipher.accept(buf, offset);
    }

    /**
     * Doubles the given block.
     */
    private static void doubleBlock(final byte[] buf, final int off,
            final int len) {
        // Shifts the whole block left by one bit, carrying from the last byte towards the first.
        int carry = 0;
        for (int i = off + len - 1; i >= off; --i) {
            final int b = buf[i] & 0xFF;
            buf[i] = (byte) (carry | b << 1);
            carry = b >>> 7;
        }
        // mask is all ones only when the top bit fell out, so the constant is applied without a
        // branch. For 16 bytes, 0x80 then zeros becomes zeros ending in 0x87.
        final int mask = -carry;
        final int end = off + len - 1;
        switch (len) {
            case 8:
                buf[end] ^= (mask & 0xF);
                break;
            case 12:
                buf[end] ^= (mask & 0x41);
                buf[end - 1] ^= (mask & 0x6);
                break;

            case 16:
                buf[end] ^= (mask & 0x87);
                break;
            case 20:
                buf[end] ^= (mask & 0x2F);
                break;
            case 24:
                buf[end] ^= (mask & 0x87);
                break;
            case 28:
                buf[end] ^= (mask & 0x5);
                buf[end - 1] ^= (mask & 0x3);
                break;
            case 32:
                buf[end] ^= (mask & 0x25);
                buf[end - 1] ^= (mask & 0x4);
                break;
            default:
                throw new RuntimeException("Unexpected block size "
                        + buf.length);
        }
    }

    private void shiftBuffer() {
        System.arraycopy(this.buffer2, this.bufferSize, this.buffer2, 0,
                this.bufferSize);
        this.offset = 0;
    }

    /**
     * Finishes the MAC, writes it to buf beginning at off and resets the
     * state.
     **/
    @Override
    public final int copyOut(final byte[] buf, final int off) {
        // With a tweak and nothing written, the first subkey with the tweak in its last byte is
        // used. A full final block takes the first subkey. A partial one, or an empty one without
        // tweak, gets a 0x80 pad and the second subkey.
        if (this.offset == 0 && this.tweak != -1) {
            System.arraycopy(this.buffer2, this.bufferSize * 2, this.buffer2,
                    0, this.bufferSize);
            this.buffer2[this.bufferSize - 1] ^= this.tweak;
        } else if (this.offset == this.bufferSize) {
            ByteUtil.xorInto(this.buffer2, this.bufferSize * 2, this.buffer2, 0,
                    this.bufferSize);
        } else {
            this.buffer2[this.offset] ^= 0x80;
            ByteUtil.xorInto(this.buffer2, this.bufferSize * 3, this.buffer2, 0,
                    this.bufferSize);
        }
        this.cipher.accept(this.buffer2, 0);
        System.arraycopy(this.buffer2, 0, buf, off, this.bufferSize);

        // Output is always bufferSize bytes, and the state returns to its start for reuse.
        this.shiftBuffer();
        return this.bufferSize;
    }

    /**
     * Write len bytes to this stream, starting at the specified offset. If
     * these byte are not a full block, this method should not digest them.
     **/
    @Override
    public final int write(final byte[] buf, int off, int len) {
        if (len <= 0) {
            return 0;
        }
        for (;;) {
            // A full block is encrypted only when more input arrives, so the last block is still
            // open when copyOut masks it.
            if (this.offset == this.bufferSize) {
                this.cipher.accept(this.buffer2, 0);
                this.offset = 0;
            }
            final int tocopy = Math.min(len, this.bufferSize - this.offset);
            ByteUtil.xorInto(buf, off, this.buffer2, this.offset, tocopy);
            this.offset += tocopy;

            // if we have all bytes we want.
            if (tocopy == len) {
                return len;
            }
            len -= tocopy;
            off += tocopy;
        }
    }

    @Override
    public final void reset() {
        // With offset 0 the state is already at its start.
        if (this.offset != 0) {
            this.shiftBuffer();
        }
    }

}
