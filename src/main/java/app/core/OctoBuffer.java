/*
 * A growable circular byte buffer. The readable bytes are the size positions that start at
 * readIndex in bytes, wrapping to index 0 past the array end, and writeIndex sits one past the
 * last of them. Appends go in at writeIndex, reads consume from readIndex, and the prepend methods
 * step readIndex backwards. Each path that could overrun capacity calls grow first, which unwraps
 * the content into a larger array starting at index 0. offset is the absolute stream position of
 * the read position, which the absolute-position methods translate through. Multi-byte values are
 * big-endian and may be split across the wrap point.
 */
package app.core;

import app.net.Assert;
import app.net.Log;
import app.diagnostics.DiagnosticsFacade;
import app.collections.Comparisons;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class OctoBuffer implements ChunkBuffer, ChunkWriter {
    /**
     * Array index of the first readable byte; it stays below bytes.length because every move past
     * the end subtracts the array length.
     */
    private int readIndex;
    /**
     * Array index where the next appended byte goes, equal to (readIndex + size) modulo
     * bytes.length. It equals readIndex both when the buffer is empty and when it is full, so size
     * is what tells those two cases apart.
     */
    private int writeIndex;
    /**
     * Count of readable bytes. The write and prepend paths check size + n against bytes.length and
     * grow before advancing, which keeps size within the array length.
     */
    private int size;
    /**
     * Backing array. slice, take and the array constructors share it rather than copy it, and
     * backingArray and takeBytes hand it out directly.
     */
    private byte[] bytes;
    /**
     * Absolute position of the byte at readIndex. advanceRead adds to it, retreatRead subtracts
     * from it, and setPosition relabels it without moving any data.
     */
    private long offset;
    /**
     * Absolute position that rewind returns to. release, setPosition, clear and grow reset it to
     * the current offset.
     */
    private long mark;

    /**
     * Starts with a 52-byte array at position 0.
     */
    public OctoBuffer() {
        this(52, (byte) 0);
    }

    /**
     * A zero capacity uses the shared ArrayUtil.EMPTY_BYTES instead of allocating a new array.
     */
    private OctoBuffer(int capacity) {
        if (capacity == 0) {
            this.bytes = ArrayUtil.EMPTY_BYTES;
        } else {
            this.bytes = new byte[capacity];
        }
        // Resets indices, size, offset and mark to zero; the freshly allocated array is left as it
        // is.
        clear();
    }

    public OctoBuffer(int capacity, byte flags) {
        this(capacity);
    }

    /**
     * Wraps an existing array without copying it. The readable region starts at array index
     * offsetIn and runs length bytes, wrapping to index 0 if needed. offset labels the absolute
     * position of its first byte.
     */
    private OctoBuffer(long offset, byte[] bytes, int offsetIn, int length) {
        // Failed preconditions are reported through Assert.assertThat rather than thrown directly
        // here.
        if (offsetIn != 0 && offsetIn >= bytes.length) {
            Assert.assertThat(false, "Attempt to start OctoBuffer from offset " + offsetIn + " in " + bytes.length + "-byte array");
        }
        if (length > bytes.length) {
            Assert.assertThat(false, "Attempt to create " + length + "-byte OctoBuffer from " + bytes.length + "-byte array");
        }
        // Any empty array is replaced by the shared EMPTY_BYTES instance.
        if (bytes.length == 0) {
            this.bytes = ArrayUtil.EMPTY_BYTES;
        } else {
            this.bytes = bytes;
        }
        this.offset = offset;
        this.mark = offset;
        this.size = length;
        this.readIndex = offsetIn;
        this.writeIndex = offsetIn + length;
        // A single subtraction is enough while offsetIn is below the array length and length does
        // not exceed it. For a 10-byte array with offsetIn 7 and length 5, writeIndex is 12 and
        // becomes 2.
        if (this.writeIndex >= this.bytes.length) {
            this.writeIndex -= this.bytes.length;
        }
    }

    /**
     * Covers the whole array as readable content at absolute position 0.
     */
    public OctoBuffer(byte[] bytes) {
        this(0L, bytes, 0, bytes.length);
    }

    /**
     * Here offset is an array index into bytes, not an absolute position; the absolute position
     * starts at 0.
     */
    public OctoBuffer(byte[] bytes, int offset, int length) {
        this(0L, bytes, offset, length);
    }

    /**
     * offsetEnd is (offset + 2) - bytes.length, which is positive only when the low byte would
     * fall past the array end; that byte then goes to index 0. With an 8-byte array and offset 7,
     * offsetEnd is 1, so the high byte goes to index 7 and the low byte to index 0.
     */
    private final void putShort(int offset, int offsetEnd, int value) {
        if (offsetEnd <= 0) {
            this.bytes[offset] = (byte) (value >>> 8);
            this.bytes[offset + 1] = (byte) value;
        } else {
            this.bytes[offset] = (byte) (value >>> 8);
            this.bytes[0] = (byte) value;
        }
    }

    /**
     * The same wrap scheme for four bytes: offsetEnd 1, 2 or 3 sends that many trailing bytes to
     * the start of the array. With a 10-byte array and offset 8, offsetEnd is 2 and the bytes land
     * at indices 8, 9, 0 and 1.
     */
    private final void putInt(int offset, int offsetEnd, int value) {
        if (offsetEnd <= 0) {
            this.bytes[offset] = (byte) (value >>> 24);
            this.bytes[offset + 1] = (byte) (value >>> 16);
            this.bytes[offset + 2] = (byte) (value >>> 8);
            this.bytes[offset + 3] = (byte) value;
        } else if (offsetEnd == 1) {
            this.bytes[offset] = (byte) (value >>> 24);
            this.bytes[offset + 1] = (byte) (value >>> 16);
            this.bytes[offset + 2] = (byte) (value >>> 8);
            this.bytes[0] = (byte) value;
        } else if (offsetEnd == 2) {
            this.bytes[offset] = (byte) (value >>> 24);
            this.bytes[offset + 1] = (byte) (value >>> 16);
            this.bytes[0] = (byte) (value >>> 8);
            this.bytes[1] = (byte) value;
        } else {
            this.bytes[offset] = (byte) (value >>> 24);
            this.bytes[0] = (byte) (value >>> 16);
            this.bytes[1] = (byte) (value >>> 8);
            this.bytes[2] = (byte) value;
        }
    }

    /**
     * Checks that the absolute range [offset, offset + length) lies within the readable content
     * and throws IntervalOutOfBoundsException if it does not, then maps offset to an array index.
     * Example: with this.offset 100, readIndex 6 and a 10-byte array, offset 103 gives 9; offset
     * 105 gives 11, which wraps to 1.
     */
    private int indexFor(long offset, int length) {
        if (this.offset > offset || this.offset + this.size < offset + length) {
            throw new IntervalOutOfBoundsException(offset, length, this.offset, this.offset + this.size);
        }
        int index = this.readIndex + ((int) (offset - this.offset));
        return index >= this.bytes.length ? index - this.bytes.length : index;
    }

    /**
     * Counts bytes up to the first CR (13) or LF (10), or up to all of size if neither occurs, and
     * decodes them. It then consumes at most one CR followed by at most one LF, so a line may end
     * in "\r\n", "\r" or "\n". The == test on charsetName compares references; the literal passed
     * by readUtf8Line is interned, so that call takes the UTF-8 path.
     */
    private String readLine(String charsetName) {
        int index = this.readIndex;
        int size = 0;
        while (size < this.size) {
            // The scan wraps to index 0 when it reaches the array end.
            if (index == this.bytes.length) {
                index = 0;
            }
            if (this.bytes[index] != 10 && this.bytes[index] != 13) {
                size++;
                index++;
            } else {
                break;
            }
        }
        try {
            String line = charsetName == "UTF-8" ? readString(size) : readString(size, charsetName);
            // After the line is read, readIndex points at the terminator. The size check stops the
            // code from looking at a stale array byte when the line used up all the content.
            if (this.size != 0 && this.bytes[this.readIndex] == 13) {
                advanceRead(1);
            }
            if (this.size != 0 && this.bytes[this.readIndex] == 10) {
                advanceRead(1);
            }
            return line;
        } catch (EndOfBufferException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirror of putShort. The high byte is shifted without masking so its sign carries into the
     * result, which lies in -32768..32767; callers cast it to short.
     */
    private final int getShort(int offset, int offsetEnd) {
        return offsetEnd <= 0 ? (this.bytes[offset] << 8) | (this.bytes[offset + 1] & 255) : (this.bytes[offset] << 8) | (this.bytes[0] & 255);
    }

    /**
     * Absolute position for an overwrite that may lie outside the current content. A range before
     * the start pulls the read position back through seekAbsolute, which exposes whatever the array holds
     * there. A range past the end extends size through advanceWrite.
     */
    private int seekIndex(long offset, int length) {
        if (this.offset > offset) {
            seekAbsolute(offset);
        }
        // Relative position of the range from the read position, taken after any backward seek
        // above has moved offset.
        int inputOffset = (int) (offset - this.offset);
        if (inputOffset + length > this.bytes.length) {
            // Requests enough room that size plus the request covers inputOffset + length.
            grow((inputOffset + length) - this.size);
        }
        // Extends size only by the part of the range past the current end. With offset 0 and size
        // 10, a 4-byte write at position 8 adds 2, while a write at position 2 adds nothing.
        advanceWrite((int) Math.max(0L, (offset + length) - (this.offset + this.size)));
        int index = this.readIndex + inputOffset;
        return index >= this.bytes.length ? index - this.bytes.length : index;
    }

    /**
     * Stores each char as its low 8 bits, one byte per char, so the returned byte count equals
     * s.length(). writeString and writeUtf8 call this only after StringFormatUtils.isAscii accepts
     * the string.
     */
    private int putString(String s) {
        int length = s.length();
        // Growing first leaves room for all of s, so the copy splits at most once, at the array
        // end.
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        int wpost = this.writeIndex;
        // end is the number of chars that fit before the array end; the rest continue from index
        // 0.
        int end = Math.min(this.bytes.length - this.writeIndex, length);
        int i = 0;
        while (i < end) {
            this.bytes[wpost] = (byte) s.charAt(i);
            i++;
            wpost++;
        }
        if (end != length) {
            int space = 0;
            while (end < length) {
                this.bytes[space] = (byte) s.charAt(end);
                end++;
                space++;
            }
        }
        advanceWrite(length);
        return length;
    }

    /**
     * Mirror of putInt, with four cases chosen by how many trailing bytes wrap to index 0. The
     * first byte is left unmasked so it supplies the sign.
     */
    private final int getInt(int offset, int offsetEnd) {
        return offsetEnd <= 0 ? (this.bytes[offset] << 24) | ((this.bytes[offset + 1] & 255) << 16) | ((this.bytes[offset + 2] & 255) << 8) | (this.bytes[offset + 3] & 255) : offsetEnd == 1 ? (this.bytes[offset] << 24) | ((this.bytes[offset + 1] & 255) << 16) | ((this.bytes[offset + 2] & 255) << 8) | (this.bytes[0] & 255) : offsetEnd == 2 ? (this.bytes[offset] << 24) | ((this.bytes[offset + 1] & 255) << 16) | ((this.bytes[0] & 255) << 8) | (this.bytes[1] & 255) : (this.bytes[offset] << 24) | ((this.bytes[0] & 255) << 16) | ((this.bytes[1] & 255) << 8) | (this.bytes[2] & 255);
    }

    /**
     * Chooses a new capacity strictly greater than size + length by multiplying max(2, current
     * length) by 1.5 until it passes that need. Example: with a 52-byte array, size 50 and length
     * 10, the need is 60, 52 becomes 78, and a 78-byte array is allocated. The readable bytes are
     * then copied into it so they start at index 0.
     */
    private void grow(int length) {
        long newLength = (long) length + this.size;
        // A total above Integer.MAX_VALUE cannot be indexed, so it is rejected before any
        // allocation.
        if (newLength > 2147483647L) {
            throw new OutOfMemoryError("Had " + this.size + " bytes. Wanted additional " + length + " bytes");
        }
        long allocate = Math.max(2, this.bytes.length);
        while (true) {
            long newCapacity = allocate;
            if (newCapacity <= newLength) {
                allocate = (newCapacity * 3) >>> 1;
            } else {
                // Capacity is clamped to Integer.MAX_VALUE. If the clamped size equals the current
                // length, nothing changes apart from a log entry.
                long newCapacity2 = newCapacity <= 2147483647L ? newCapacity : 2147483647L;
                if (newCapacity2 == this.bytes.length) {
                    Log.logWithLevel("Asked for resize octobuffer, when not needed: " + this.bytes.length + " " + length, 5, "OctoBuffer");
                    return;
                }
                // Capacities above 32 MiB (33554432 bytes) are logged but still allocated.
                if (newCapacity2 > 33554432) {
                    Log.logWithLevel("Octobuffer resized to more than error size; needs " + this.bytes.length + " + " + length + ", allocated " + newCapacity2, 5, "OctoBuffer");
                }
                byte[] newBytes = new byte[(int) newCapacity2];
                // Unwrapped content takes one copy. Wrapped content is copied as the tail from
                // readIndex to the array end, then the head from index 0 up to writeIndex.
                if (this.readIndex + this.size <= this.bytes.length) {
                    System.arraycopy(this.bytes, this.readIndex, newBytes, 0, this.size);
                } else if (this.size != 0) {
                    int i = this.bytes.length - this.readIndex;
                    System.arraycopy(this.bytes, this.readIndex, newBytes, 0, i);
                    System.arraycopy(this.bytes, 0, newBytes, i, this.writeIndex);
                }
                // mark is moved to the current position, so a rewind after growth does not step
                // back past it.
                this.mark = this.offset;
                this.readIndex = 0;
                this.writeIndex = this.size;
                this.bytes = newBytes;
                return;
            }
        }
    }

    /**
     * Assumes length does not exceed bytes.length, since the wrap is a single subtraction. It
     * changes size but not offset.
     */
    private void advanceWrite(int length) {
        this.writeIndex += length;
        if (this.writeIndex >= this.bytes.length) {
            this.writeIndex -= this.bytes.length;
        }
        this.size += length;
    }

    /**
     * Consumes length bytes and moves the absolute position forward. It does not check length
     * against size; its callers do that first.
     */
    private void advanceRead(int length) {
        this.readIndex += length;
        if (this.readIndex >= this.bytes.length) {
            this.readIndex -= this.bytes.length;
        }
        this.size -= length;
        this.offset += length;
    }

    /**
     * Inverse of advanceRead. It uncovers the array bytes just before readIndex, which callers
     * either overwrite (prepend) or expose as earlier content (rewind, seekAbsolute).
     */
    private void retreatRead(int length) {
        this.readIndex -= length;
        if (this.readIndex < 0) {
            this.readIndex += this.bytes.length;
        }
        this.size += length;
        this.offset -= length;
    }

    /**
     * Steps back by offset - mark. The bytes returned are whatever the array still holds before
     * readIndex, valid only if nothing has been prepended over them and grow has not run since the
     * mark.
     */
    @Override
    public final void rewind() {
        retreatRead((int) (this.offset - this.mark));
    }

    @Override
    public final int available() {
        return this.size;
    }

    /**
     * Free capacity in total, which may be split around the wrap point.
     */
    public final int writableSpace() {
        return this.bytes.length - this.size;
    }

    /**
     * Stores the low 8 bits of b and returns the count written, 1.
     */
    @Override
    public final int write(int b) {
        if (this.size + 1 > this.bytes.length) {
            grow(1);
        }
        this.bytes[this.writeIndex] = (byte) b;
        advanceWrite(1);
        return 1;
    }

    /**
     * Swaps the two bytes at aIndex and bIndex, both measured from the read position, with each
     * mapped through a single wrap. size is not consulted.
     */
    @Override
    public final void accept(int aIndex, int bIndex) {
        int aIndex2 = this.readIndex + aIndex;
        if (aIndex2 >= this.bytes.length) {
            aIndex2 -= this.bytes.length;
        }
        int bIndex2 = this.readIndex + bIndex;
        if (bIndex2 >= this.bytes.length) {
            bIndex2 -= this.bytes.length;
        }
        byte a2 = this.bytes[aIndex2];
        this.bytes[aIndex2] = this.bytes[bIndex2];
        this.bytes[bIndex2] = a2;
    }

    /**
     * XORs each byte of the absolute range with the low 8 bits of value. indexFor rejects ranges
     * outside the content.
     */
    public final void xorRange(long offset, int length, int value) {
        int beg = indexFor(offset, length);
        if (beg < 0) {
            beg += this.bytes.length;
        }
        // Bytes from beg to the array end are handled first; any remainder continues from index 0.
        int end = Math.min(this.bytes.length - beg, length);
        for (int i = 0; i < end; i++) {
            byte[] bArr = this.bytes;
            int i2 = beg + i;
            bArr[i2] = (byte) (bArr[i2] ^ value);
        }
        if (end != length) {
            for (int i3 = 0; i3 < length - end; i3++) {
                byte[] bArr2 = this.bytes;
                bArr2[i3] = (byte) (bArr2[i3] ^ value);
            }
        }
    }

    /**
     * XORs the absolute range with key repeated cyclically. keyIndex carries across the wrap, so
     * for a 3-byte key over 5 bytes the key bytes used are 0, 1, 2, 0, 1, wherever the array end
     * falls. A null or empty key leaves the bytes unchanged, and a one-byte key goes through
     * xorRange.
     */
    @Override
    public final void write(long offset, int length, byte[] key) {
        if (key == null || key.length == 0) {
            return;
        }
        if (key.length == 1) {
            xorRange(offset, length, key[0]);
            return;
        }
        int beg = indexFor(offset, length);
        if (beg < 0) {
            beg += this.bytes.length;
        }
        int end = Math.min(this.bytes.length - beg, length);
        int keyIndex = 0;
        for (int i = 0; i < end; i++) {
            byte[] bArr = this.bytes;
            int i2 = beg + i;
            bArr[i2] = (byte) (bArr[i2] ^ key[keyIndex]);
            keyIndex++;
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
        }
        if (end != length) {
            for (int i3 = 0; i3 < length - end; i3++) {
                byte[] bArr2 = this.bytes;
                bArr2[i3] = (byte) (bArr2[i3] ^ key[keyIndex]);
                keyIndex++;
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
            }
        }
    }

    /**
     * Moves the readable bytes so they start at index 0, keeping the same array where it can;
     * offset, mark and size do not change. isDirect is true when the content wraps, and it picks
     * the strategy used.
     */
    public final void compact() {
        if (this.readIndex != 0) {
            if (!isDirect()) {
                // Unwrapped content needs one overlapping copy, which System.arraycopy handles.
                System.arraycopy(this.bytes, this.readIndex, this.bytes, 0, this.size);
            } else if (this.size <= this.readIndex) {
                int end = this.bytes.length - this.readIndex;
                System.arraycopy(this.bytes, 0, this.bytes, end, this.writeIndex);
                System.arraycopy(this.bytes, this.readIndex, this.bytes, 0, end);
            } else {
                // Otherwise the shifted head would overwrite the tail, so the bytes are unwrapped
                // into a fresh array of the same length.
                byte[] newBytes = new byte[this.bytes.length];
                int end2 = this.bytes.length - this.readIndex;
                System.arraycopy(this.bytes, this.readIndex, newBytes, 0, end2);
                System.arraycopy(this.bytes, 0, newBytes, end2, this.writeIndex);
                this.bytes = newBytes;
            }
            this.readIndex = 0;
            this.writeIndex = this.size;
        }
    }

    /**
     * Both bytes are widened to int with sign extension before going to Comparisons.compareInts,
     * so 0x80 is compared as -128.
     */
    @Override
    public final int compare(int aIndex, int bIndex) {
        int aIndex2 = this.readIndex + aIndex;
        if (aIndex2 >= this.bytes.length) {
            aIndex2 -= this.bytes.length;
        }
        int bIndex2 = this.readIndex + bIndex;
        if (bIndex2 >= this.bytes.length) {
            bIndex2 -= this.bytes.length;
        }
        return Comparisons.compareInts(this.bytes[aIndex2], this.bytes[bIndex2]);
    }

    /**
     * A view over all readable bytes that shares this array and starts at the same absolute
     * position; this buffer is not consumed.
     */
    public final ChunkBuffer slice() {
        return take(this.size);
    }

    /**
     * Absolute position just past the last readable byte, which is where the next append lands.
     */
    public final long endOffset() {
        return this.offset + this.size;
    }

    /**
     * Only the indices and positions are reset; the array keeps its length and contents.
     */
    public final void clear() {
        this.writeIndex = 0;
        this.readIndex = 0;
        this.size = 0;
        this.offset = 0L;
        this.mark = 0L;
    }

    /**
     * Consumes all the content. When the array is exactly full and starts at index 0, the array
     * itself is returned and this buffer switches to EMPTY_BYTES. Otherwise readAll copies. Either
     * way offset moves forward by the old size.
     */
    public final byte[] takeBytes() {
        byte[] result;
        if (this.size == this.bytes.length && this.readIndex == 0) {
            result = this.bytes;
            this.bytes = ArrayUtil.EMPTY_BYTES;
            this.offset += this.size;
            this.size = 0;
            this.readIndex = 0;
            this.writeIndex = 0;
        } else {
            result = readAll();
        }
        return result;
    }

    /**
     * Looks for the first zero byte, scanning [readIndex, min(array end, readIndex + size)) and
     * then, if that reached the array end, [0, writeIndex). offset counts the bytes before the
     * zero across both parts. When the content ends exactly at the array end without wrapping,
     * writeIndex is 0, so the second scan does nothing.
     */
    public final String readNullTerminated() throws EndOfBufferException {
        int pos = -1;
        if (this.size > 0) {
            int index = this.readIndex + 0;
            if (index >= this.bytes.length) {
                index -= this.bytes.length;
            }
            int lastPart = Math.min(this.bytes.length, this.readIndex + this.size);
            int offset = 0;
            while (true) {
                if (index >= lastPart) {
                    break;
                } else if (this.bytes[index] != 0) {
                    offset++;
                    index++;
                } else {
                    pos = offset;
                    break;
                }
            }
            if (pos < 0 && lastPart == this.bytes.length) {
                int i = 0;
                while (true) {
                    if (i >= this.writeIndex) {
                        break;
                    } else if (this.bytes[i] != 0) {
                        offset++;
                        i++;
                    } else {
                        pos = offset;
                        break;
                    }
                }
            }
        }
        // If the buffer is empty or has no zero byte, it throws before consuming anything.
        if (pos < 0) {
            throw new EndOfBufferException("Did not find 0 terminator. Buffer size is " + this.size);
        }
        // Consumes the bytes before the terminator, then the terminator itself; the terminator is
        // not part of the result.
        byte[] bytes = readByteArray(pos);
        if (readByte() != 0) {
            Assert.assertThat(false, "prirono.util.array.OctoBuffer.java(OctoBuffer.java:909)");
        }
        return BaseCodec.encode(bytes);
    }

    /**
     * Copies length bytes, starting aIndex past the read position, into array without consuming
     * them. A negative aIndex reaches back before the read position by at most one array length.
     */
    @Override
    public final int copyTo(int aIndex, byte[] array, int offset, int length) {
        int index = this.readIndex + aIndex;
        if (index < 0) {
            index += this.bytes.length;
        }
        if (index >= this.bytes.length) {
            index -= this.bytes.length;
        }
        int end = Math.min(this.bytes.length - index, length);
        System.arraycopy(this.bytes, index, array, offset, end);
        if (end != length) {
            System.arraycopy(this.bytes, 0, array, offset + end, length - end);
        }
        return length;
    }

    /**
     * Hands all readable bytes to writer in one call, or in two if they wrap. Nothing is consumed,
     * and the result is the byte count.
     */
    @Override
    public final int readFrom(ChunkWriter writer) {
        int end = Math.min(this.bytes.length - this.readIndex, this.size);
        writer.write(this.bytes, this.readIndex, end);
        if (end != this.size) {
            writer.write(this.bytes, 0, this.size - end);
        }
        return this.size;
    }

    /**
     * Appends all of scorer.available() bytes. After any growth, if they fit before the array end,
     * copyOut fills them in one go. Otherwise the transfer goes through scorer.score(this).
     * Non-positive availability appends nothing and returns 0.
     */
    public final int transferFrom(ByteReader scorer) {
        int length = scorer.available();
        if (length <= 0) {
            return 0;
        }
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        if (this.bytes.length - this.writeIndex >= length) {
            int read = scorer.copyOut(this.bytes, this.writeIndex);
            advanceWrite(read);
            return read;
        }
        return scorer.score(this);
    }

    @Override
    public final int write(Scorer scorer) {
        // A ByteReader source takes the direct copy path; any other Scorer is asked to feed this
        // buffer itself.
        return scorer instanceof ByteReader ? transferFrom((ByteReader) scorer) : scorer.score(this);
    }

    public final int writeFrom(DataReader reader) {
        // Appends every byte the reader reports as available.
        return writeFrom(reader, reader.available());
    }

    /**
     * Inserts up to length bytes from reader in front of the existing content, the same way
     * prependRange does. length is clamped to reader.available(), and offset moves back by the
     * count inserted.
     */
    public final int readInto(DataReader reader, int length) {
        if (length < 0) {
            Assert.assertThat(false, "Argument length must not be negative");
        }
        if (length > reader.available()) {
            length = reader.available();
        }
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        retreatRead(length);
        int end = Math.min(this.bytes.length - this.readIndex, length);
        reader.read(this.bytes, this.readIndex, end);
        if (end != length) {
            reader.read(this.bytes, 0, length - end);
        }
        return length;
    }

    /**
     * Appends up to len bytes from input and returns how many arrived, stopping early at end of
     * stream. Each round moves the larger of input.available() and the free capacity, capped at
     * both the remaining len and 128 MiB (134217728 bytes).
     */
    public final int readFrom(InputStream input, int len) throws IOException {
        boolean isFirst = true;
        int res = 0;
        int length = len;
        while (length > 0) {
            int available = input.available();
            // If the stream reports nothing available and the buffer is full, the first round does
            // a single blocking read(). That read detects end of stream before any growth happens;
            // after it the chunk size is 4096.
            if (available == 0) {
                available = this.bytes.length - this.size;
                if (available == 0) {
                    if (isFirst) {
                        int b = input.read();
                        if (b < 0) {
                            return res;
                        }
                        write(b);
                        length--;
                        res++;
                    }
                    available = 4096;
                }
                isFirst = false;
            } else {
                available = Math.max(available, this.bytes.length - this.size);
            }
            int tomove = Math.min(available, Math.min(length, 134217728));
            if (this.size + tomove > this.bytes.length) {
                grow(tomove);
            }
            do {
                // Each read stops at the array end. advanceWrite then wraps writeIndex to 0, and
                // the do loop continues until the chunk is filled.
                int len2 = this.writeIndex + tomove < this.bytes.length ? input.read(this.bytes, this.writeIndex, tomove) : input.read(this.bytes, this.writeIndex, this.bytes.length - this.writeIndex);
                if (len2 < 0) {
                    return res;
                }
                advanceWrite(len2);
                length -= len2;
                tomove -= len2;
                res += len2;
            } while (tomove > 0);
        }
        return res;
    }

    /**
     * Writes a 4-byte big-endian byte count, then the string bytes, and returns both together;
     * readUtf reads this format back. ASCII strings take one byte per char, and any other string
     * uses BaseCodec.toBytes. Example: "abc" writes 00 00 00 03 61 62 63 and returns 7.
     */
    public final int writeString(String s) {
        int res;
        if (StringFormatUtils.isAscii(s)) {
            writeInt(s.length());
            res = putString(s) + 4;
        } else {
            byte[] encoded = BaseCodec.toBytes(s);
            writeInt(encoded.length);
            res = write(encoded) + 4;
        }
        return res;
    }

    public final int writeBoolean(boolean v) {
        // Writes one byte, 1 or 0.
        return write(v ? 1 : 0);
    }

    @Override
    public final int write(byte[] b2) {
        return write(b2, 0, b2.length);
    }

    @Override
    public final int copyOut(byte[] b2, int offset) {
        int length = Math.min(this.bytes.length - this.readIndex, this.size);
        System.arraycopy(this.bytes, this.readIndex, b2, offset, length);
        if (length != this.size) {
            System.arraycopy(this.bytes, 0, b2, offset + length, this.size - length);
        }
        return this.size;
    }

    /**
     * Grows if needed, then copies in at most two pieces split at the array end. writeIndex and
     * size advance only after both copies.
     */
    @Override
    public final int write(byte[] bytes, int offset, int length) {
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        int beg = Math.min(this.bytes.length - this.writeIndex, length);
        System.arraycopy(bytes, offset, this.bytes, this.writeIndex, beg);
        if (beg != length) {
            System.arraycopy(bytes, offset + beg, this.bytes, 0, length - beg);
        }
        advanceWrite(length);
        return length;
    }

    /**
     * Skips forward min(offset, size) bytes and returns that count. A negative value is reported
     * through Assert.
     */
    @Override
    public final long seek(long offset) {
        if (offset < 0) {
            Assert.assertThat(false, "Cannot skip negative length: " + offset);
        }
        int len = (int) Math.min(offset, this.size);
        advanceRead(len);
        return len;
    }

    /**
     * Decodes len bytes in the named charset and consumes them. "GUESS" asks
     * StringFormatUtils.detectCharset to choose one from the bytes at the read position. The
     * in-place decode needs readIndex + len strictly below the array length; otherwise
     * readByteArray copies the bytes first.
     */
    public final String readString(int len, String charset) throws EndOfBufferException {
        if (len < 0) {
            throw new EndOfBufferException("readString in Octobuffer: " + len + " < 0");
        }
        if (len > this.size) {
            throw new EndOfBufferException("readString in Octobuffer: " + len + " > " + this.size);
        }
        // A zero length returns an empty string without consulting the charset.
        if (len == 0) {
            return "";
        }
        String charset2 = DiagnosticsFacade.identity(charset.equals("GUESS") ? StringFormatUtils.detectCharset(this.bytes, this.readIndex, len) : charset);
        try {
            if (this.readIndex + len < this.bytes.length) {
                String s = new String(this.bytes, this.readIndex, len, charset2);
                advanceRead(len);
                return s;
            }
            return new String(readByteArray(len), charset2);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adopts b as the backing array, with its first min(length, b.length) bytes readable from
     * index 0 and offset and mark at 0. When length covers all of b, writeIndex wraps to 0.
     */
    public final void setBytes(byte[] b, int length) {
        clear();
        this.bytes = b;
        advanceWrite(length > this.bytes.length ? this.bytes.length : length);
    }

    /**
     * Moves the read position to an absolute position. A target past the end empties the buffer
     * and starts it there. A target inside the content consumes up to it. A target before offset
     * retreats, exposing older array bytes.
     */
    public final boolean seekAbsolute(long startPosition) {
        if (this.offset + this.size < startPosition) {
            clear();
            this.offset = startPosition;
        } else if (this.offset <= startPosition) {
            advanceRead((int) (startPosition - this.offset));
        } else {
            int inputOffset = (int) (this.offset - startPosition);
            if (this.size + inputOffset > this.bytes.length) {
                grow(inputOffset);
            }
            retreatRead(inputOffset);
            // Reports whether the new position is still at or after mark. Example: with offset 100
            // and mark 90, seeking to 95 gives true and seeking to 80 gives false. If grow ran, it
            // moved mark to the old offset, so the result is false.
            return this.mark <= this.offset;
        }
        return true;
    }

    public final int prependBytes(byte[] b) {
        // Puts all of b in front of the current content.
        return prependRange(b, b.length);
    }

    @Override
    public final ChunkBuffer slice(int from, int until) {
        // A negative from throws; the second argument is used as a byte count, clamped to what
        // remains after from.
        if (from < 0) {
            throw new ArrayIndexOutOfBoundsException(from);
        }
        int until2 = Math.min(until, this.size - from);
        if (until2 <= 0) {
            return DataReader.EMPTY;
        }
        int index = from + this.readIndex;
        if (index >= this.bytes.length) {
            index -= this.bytes.length;
        }
        // The view shares this array; its absolute position is this.offset + from.
        return new OctoBuffer(this.offset + from, this.bytes, index, until2);
    }

    /**
     * Puts the first length bytes of bytesSrc in front of the content. offset moves back by
     * length, and a copy that crosses index 0 continues from the array end.
     */
    public final int prependRange(byte[] bytesSrc, int length) {
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        retreatRead(length);
        int end = Math.min(this.bytes.length - this.readIndex, length);
        System.arraycopy(bytesSrc, 0, this.bytes, this.readIndex, end);
        if (end != length) {
            System.arraycopy(bytesSrc, 0 + end, this.bytes, 0, length - end);
        }
        return length;
    }

    /**
     * Relabels the current read position as newPosition and moves mark with it; no bytes move.
     * Returns the previous position.
     */
    public final long setPosition(long newPosition) {
        long res = this.offset;
        this.offset = newPosition;
        this.mark = this.offset;
        return res;
    }

    @Override
    public final DataReader duplicate() {
        // Same as slice(): a view that shares the array, not a copy.
        return slice();
    }

    public final boolean startsWith(byte[] value) {
        // A null value gives false; an empty one gives true.
        if (value == null || this.size < value.length) {
            return false;
        }
        int index = this.readIndex;
        int i = 0;
        while (i < value.length) {
            if (this.bytes[index] != value[i]) {
                return false;
            }
            index++;
            if (index >= this.bytes.length) {
                index -= this.bytes.length;
            }
            i++;
        }
        return true;
    }

    @Override
    public final byte[] bytesRange(int offset, int length) {
        byte[] bytes = new byte[length];
        copyTo(offset, bytes, 0, length);
        return bytes;
    }

    /**
     * Reads the big-endian short at an absolute position without consuming it; indexFor checks the
     * range.
     */
    public final short shortAt(long offset) {
        int index = indexFor(offset, 2);
        return (short) getShort(index, (index + 2) - this.bytes.length);
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final byte byteAt(int index) {
        // The index is relative to the read position and wrapped once; size is not checked.
        int index2 = this.readIndex + index;
        if (index2 >= this.bytes.length) {
            index2 -= this.bytes.length;
        }
        return this.bytes[index2];
    }

    /**
     * Equal only to a ByteSource with the same available() count, the same absolute position from
     * getLongValue(), and the same bytes. The bytes are compared by walking both backing arrays
     * from their getOffset() indices with wrap. Identical bytes at different positions are
     * therefore unequal. hashCode depends only on the bytes, so equal buffers hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof ByteSource) {
                ByteSource src = (ByteSource) obj;
                if (this.size == src.available() && this.offset == src.getLongValue()) {
                    int index = this.readIndex;
                    int index2 = src.getOffset();
                    byte[] oa = src.backingArray();
                    int i = 0;
                    while (i < this.size) {
                        if (this.bytes[index] != oa[index2]) {
                            return false;
                        }
                        index2++;
                        if (index2 >= oa.length) {
                            index2 -= oa.length;
                        }
                        index++;
                        if (index >= this.bytes.length) {
                            index -= this.bytes.length;
                        }
                        i++;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Writes the string bytes followed by one zero byte, the format readNullTerminated consumes.
     * Returns the byte count including the zero.
     */
    public final int writeCString(String s) {
        int res = writeUtf8(s);
        write(0);
        return res + 1;
    }

    public final int putLong(long value) {
        if (this.size + 8 > this.bytes.length) {
            grow(8);
        }
        // offsetEnd is how many of the 8 bytes fall past the array end.
        int offsetEnd = (this.writeIndex + 8) - this.bytes.length;
        int offset = this.writeIndex;
        if (offsetEnd <= 0) {
            this.bytes[offset] = (byte) (value >>> 56);
            this.bytes[offset + 1] = (byte) (value >>> 48);
            this.bytes[offset + 2] = (byte) (value >>> 40);
            this.bytes[offset + 3] = (byte) (value >>> 32);
            this.bytes[offset + 4] = (byte) (value >>> 24);
            this.bytes[offset + 5] = (byte) (value >>> 16);
            this.bytes[offset + 6] = (byte) (value >>> 8);
            this.bytes[offset + 7] = (byte) value;
        } else if (offsetEnd <= 3) {
            putInt(this.writeIndex, 0, (int) (value >>> 32));
            putInt(this.writeIndex + 4, offsetEnd, (int) value);
        } else {
            putInt(this.writeIndex, offsetEnd - 4, (int) (value >>> 32));
            putInt(offsetEnd - 4, 0, (int) value);
        }
        advanceWrite(8);
        return 8;
    }

    @Override
    public final OctoBuffer sliceAt(int length) {
        OctoBuffer buffer;
        int required = this.size + length;
        if (this.bytes.length >= required && this.bytes.length - required < this.bytes.length >> 3) {
            byte[] copy = (byte[]) this.bytes.clone();
            buffer = new OctoBuffer(copy, this.readIndex, this.size);
        } else {
            byte[] unpacked = new byte[required];
            copyOut(unpacked, 0);
            buffer = new OctoBuffer(unpacked, 0, this.size);
        }
        return buffer;
    }

    @Override
    public final byte[] backingArray() {
        // Returns the internal array itself; its readable bytes start at getOffset() and may wrap.
        return this.bytes;
    }

    // Writes the zigzag-encoded value in 7-bit groups, most significant group first;
    // every byte but the last carries the 0x80 continuation flag.
    public final long writeVarLong(long v) {
        int size = 1;
        // Zigzag mapping that keeps small negative numbers small: 0, -1, 1 and -2 become 0, 1, 2
        // and 3.
        long v2 = v < 0 ? ~(v << 1) : v << 1;
        if (v2 != 0L) {
            int bits;
            if (v2 == 0L) {
                bits = -1;
            } else if ((~0xffffffffL & v2) == 0L) {
                bits = BitUtil.highestBitIndex((int) v2);
            } else {
                bits = BitUtil.highestBitIndex((int) (v2 >>> 32)) | 0x20;
            }
            bits++;
            // Rounds up to whole 7-bit groups: 8 bits need 2 bytes, 14 need 2 and 15 need 3.
            size = (bits + 7 - 1) / 7;
        }
        // Growing once here covers every single-byte write below.
        if (this.size + size > this.bytes.length) {
            grow(size);
        }
        // Each group is shifted down by 7 * i; write keeps only the low 8 bits, with bit 7 forced
        // on. Example: v = 100 gives v2 = 200 and size 2, so the bytes are 0x81 then 0x48.
        for (int i = size - 1; i > 0; i--) {
            int n = (int) (v2 >>> (7 * i));
            int b = n | 128;
            write(b);
        }
        write(((int) v2) & 127);
        return size;
    }

    /**
     * Copies n bytes, splitting at the array end, and consumes them. A zero count returns the
     * shared EMPTY_BYTES.
     */
    @Override
    public final byte[] readByteArray(int n) throws EndOfBufferException {
        if (n < 0) {
            throw new EndOfBufferException("OctoBuffer cannot read negative bytes in readBytes(" + n + ").");
        }
        if (n > this.size) {
            throw new EndOfBufferException("OctoBuffer not large enough (" + this.size + ") for readBytes(" + n + ").");
        }
        if (n == 0) {
            return ArrayUtil.EMPTY_BYTES;
        }
        int end = Math.min(this.bytes.length - this.readIndex, n);
        byte[] b = new byte[n];
        System.arraycopy(this.bytes, this.readIndex, b, 0, end);
        if (end != n) {
            System.arraycopy(this.bytes, 0, b, end, n - end);
        }
        advanceRead(n);
        return b;
    }

    /**
     * Fills a 2-byte field at offset, such as one from reserveLengthPrefix, with the number of
     * bytes written after it. Example: reserving at 100 and then writing 30 bytes leaves the end
     * at 132, and 132 - 100 - 2 = 30 is stored. Counts above 16 bits are truncated by the cast.
     */
    public final int writeLengthAt(long offset) {
        writeShortAt(offset, (short) (int) ((endOffset() - offset) - 2));
        return 2;
    }

    /**
     * Decodes len bytes as UTF-8 and consumes them. Content that does not cross the array end is
     * decoded in place, with the test allowing it to end exactly at the array end; wrapped content
     * is copied first.
     */
    @Override
    public final String readString(int len) throws EndOfBufferException {
        if (len < 0) {
            throw new EndOfBufferException("readString in Octobuffer: " + len + " < 0");
        }
        if (len > this.size) {
            throw new EndOfBufferException("readString in Octobuffer: " + len + " > " + this.size);
        }
        if (len == 0) {
            return "";
        }
        if (this.readIndex + len <= this.bytes.length) {
            String res = BaseCodec.toUtf8(this.bytes, this.readIndex, len);
            advanceRead(len);
            return res;
        }
        return BaseCodec.encode(readByteArray(len));
    }

    /**
     * Extends the content by length bytes without writing them, so they hold whatever the array
     * had there. Returns the absolute position of the first of them, for later writes such as
     * writeIntAt. Example: offset 0 and size 10 with length 4 returns 10.
     */
    public final long appendSpace(int length) {
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        advanceWrite(length);
        return (this.offset + this.size) - length;
    }

    /**
     * Hashes the readable bytes with seed 4242. For wrapped content the second segment is seeded
     * with the first segment's result. offset does not take part.
     */
    @Override
    public final int hashCode() {
        if (this.readIndex + this.size <= this.bytes.length) {
            return ByteUtil.hash(this.bytes, this.readIndex, this.size, 4242);
        }
        int end = this.bytes.length - this.readIndex;
        int result = ByteUtil.hash(this.bytes, this.readIndex, end, 4242);
        return ByteUtil.hash(this.bytes, 0, this.size - end, result);
    }

    /**
     * After this call, n more bytes can be appended without a reallocation.
     */
    public final void ensureCapacity(int n) {
        if (this.size + n > this.bytes.length) {
            grow(n);
        }
    }

    /**
     * A view of the first min(len, size) bytes at the same absolute position, sharing the array. A
     * non-positive count gives DataReader.EMPTY, and this buffer is not consumed.
     */
    public final ChunkBuffer take(int len) {
        int length = Math.min(len, this.size);
        return length <= 0 ? DataReader.EMPTY : new OctoBuffer(this.offset, this.bytes, this.readIndex, length);
    }

    @Override
    public final DataReader readerAt(int length) {
        return take(length);
    }

    /**
     * Grows if needed, steps the read position back one byte and stores the low 8 bits of b there.
     */
    public final int prependByte(int b) {
        if (this.size + 1 > this.bytes.length) {
            grow(1);
        }
        retreatRead(1);
        this.bytes[this.readIndex] = (byte) b;
        return 1;
    }

    public final int prependShort(int s) {
        if (this.size + 2 > this.bytes.length) {
            grow(2);
        }
        // Retreating first makes readIndex the new start, so the wrap test below uses the short's
        // final location.
        retreatRead(2);
        int offsetEnd = (this.readIndex + 2) - this.bytes.length;
        putShort(this.readIndex, offsetEnd, s);
        return 2;
    }

    public final int writeShort(int s) {
        if (this.size + 2 > this.bytes.length) {
            grow(2);
        }
        // A positive offsetEnd means the low byte wraps to index 0.
        int offsetEnd = (this.writeIndex + 2) - this.bytes.length;
        putShort(this.writeIndex, offsetEnd, s);
        advanceWrite(2);
        return 2;
    }

    /**
     * Writes a big-endian int at an absolute position. seekIndex extends or backs up the content
     * when the range lies outside it.
     */
    public final int writeIntAt(long offset, int value) {
        int index = seekIndex(offset, 4);
        putInt(index, (index + 4) - this.bytes.length, value);
        return 4;
    }

    @Override
    public final String asString() {
        if (isEmpty()) {
            return "";
        }
        int end = Math.min(this.bytes.length - this.readIndex, this.size);
        String part1;
        // A continuation byte at the wrap point means a character is split; decode a contiguous copy instead.
        if (end != this.size && (this.bytes[0] & 192) == 128) {
            part1 = BaseCodec.toUtf8(toByteArray(), 0, this.size);
        } else {
            part1 = BaseCodec.toUtf8(this.bytes, this.readIndex, end);
            if (end != this.size) {
                part1 = part1 + BaseCodec.toUtf8(this.bytes, 0, this.size - end);
            }
        }
        return part1;
    }

    /**
     * Same as writeIntAt but for 2 bytes, keeping the low 16 bits of value.
     */
    public final int writeShortAt(long offset, int value) {
        int index = seekIndex(offset, 2);
        putShort(index, (index + 2) - this.bytes.length, value);
        return 2;
    }

    /**
     * Moves up to length readable bytes of this buffer to the end of target, consuming them here.
     */
    public final int transferTo(OctoBuffer target, int length) {
        // writeFrom clamps length to this buffer's available bytes and reads them out through
        // read, which consumes them.
        return target.writeFrom(this, length);
    }

    // The argument is ignored: the short is always read at the read position.
    public final short peekShort(int offset) {
        int index = this.readIndex;
        if (index >= this.bytes.length) {
            index -= this.bytes.length;
        }
        return (short) getShort(index, (index + 2) - this.bytes.length);
    }

    @Override
    public final short readShort() throws EndOfBufferException {
        if (this.size < 2) {
            throw new EndOfBufferException("OctoBuffer not large enough (" + this.size + ") for readShort()");
        }
        int inputIndex = this.readIndex;
        // Despite its name, outputIndex is the offsetEnd argument that getShort expects.
        int outputIndex = (this.readIndex + 2) - this.bytes.length;
        int res = getShort(inputIndex, outputIndex);
        advanceRead(2);
        return (short) res;
    }

    /**
     * Copies the readable bytes into a new exact-size array without consuming them, unlike
     * readAll.
     */
    @Override
    public final byte[] toByteArray() {
        byte[] body = new byte[this.size];
        int length = Math.min(this.bytes.length - this.readIndex, this.size);
        System.arraycopy(this.bytes, this.readIndex, body, 0, length);
        if (length != this.size) {
            System.arraycopy(this.bytes, 0, body, length, this.size - length);
        }
        return body;
    }

    /**
     * Hex for at most length bytes from the read position; an empty buffer gives "{}".
     */
    public final String toHexString(int length) {
        if (isEmpty()) {
            return "{}";
        }
        int len = Math.min(this.size, length);
        int end1 = Math.min(this.bytes.length - this.readIndex, len);
        String part1 = StringFormatUtils.toHex(this.bytes, this.readIndex, end1);
        if (end1 != len) {
            part1 = part1 + StringFormatUtils.toHex(this.bytes, 0, len - end1);
        }
        return part1;
    }

    @Override
    public final int remaining() {
        return this.size;
    }

    /**
     * Hashes an absolute range, checked by indexFor, with the same seed and the same chaining
     * across the wrap as hashCode. checksum(getLongValue(), available()) therefore equals
     * hashCode().
     */
    public final int checksum(long offset, int size) {
        int index = indexFor(offset, size);
        int sizePartOne = Math.min(this.bytes.length - index, size);
        int sum = ByteUtil.hash(this.bytes, index, sizePartOne, 4242);
        if (sizePartOne != size) {
            sum = ByteUtil.hash(this.bytes, 0, size - sizePartOne, sum);
        }
        return sum;
    }

    @Override
    public final boolean isEndOfStream() {
        // Reports false regardless of the content.
        return false;
    }

    @Override
    public final int readUnsignedShort() throws EndOfBufferException {
        // Masking turns the signed short into 0..65535; for example, 0xFFFF reads as 65535 instead
        // of -1.
        return readShort() & 65535;
    }

    /**
     * Appends i big-endian, growing first if needed.
     */
    public final int writeInt(int i) {
        if (this.size + 4 > this.bytes.length) {
            grow(4);
        }
        int offsetEnd = (this.writeIndex + 4) - this.bytes.length;
        putInt(this.writeIndex, offsetEnd, i);
        advanceWrite(4);
        return 4;
    }

    @Override
    public final boolean isDirect() {
        // True exactly when the readable bytes wrap past the array end; compact uses it to choose
        // its copy strategy.
        return this.readIndex + this.size > this.bytes.length;
    }

    public final String readUtf8Line() {
        return readLine("UTF-8");
    }

    /**
     * Writes a 2-byte zero placeholder and returns its absolute position, for writeLengthAt to fill
     * in later.
     */
    public final long reserveLengthPrefix() {
        // endOffset is captured before the placeholder is written, so it is the placeholder's own
        // position.
        long offset = endOffset();
        writeShort(0);
        return offset;
    }

    @Override
    public final long getLongValue() {
        // The absolute position of the read position, which equals() compares.
        return this.offset;
    }

    public final int writeNewline() {
        // Writes CR then LF and returns 2; readLine accepts this pair as one terminator.
        return write(13) + write(10);
    }

    @Override
    public final int peekUnsignedShort() {
        return peekShort(0) & 65535;
    }

    /**
     * Retreats four bytes first, so readIndex is where the int starts; offsetEnd covers a wrap.
     */
    public final int prependInt(int i) {
        if (this.size + 4 > this.bytes.length) {
            grow(4);
        }
        retreatRead(4);
        int offsetEnd = (this.readIndex + 4) - this.bytes.length;
        putInt(this.readIndex, offsetEnd, i);
        return 4;
    }

    /**
     * Copies all readable bytes and consumes them; an empty buffer returns the shared EMPTY_BYTES.
     */
    @Override
    public final byte[] readAll() {
        byte[] all;
        if (this.size == 0) {
            all = ArrayUtil.EMPTY_BYTES;
        } else {
            all = new byte[this.size];
            int end1 = Math.min(this.bytes.length - this.readIndex, this.size);
            System.arraycopy(this.bytes, this.readIndex, all, 0, end1);
            if (end1 != this.size) {
                System.arraycopy(this.bytes, 0, all, end1, this.size - end1);
            }
            advanceRead(this.size);
        }
        return all;
    }

    /**
     * Throws on an empty buffer instead of returning a marker.
     */
    @Override
    public final byte readByte() throws EndOfBufferException {
        if (this.size == 0) {
            throw new EndOfBufferException("OctoBuffer empty on read()");
        }
        byte b = this.bytes[this.readIndex];
        advanceRead(1);
        return b;
    }

    /**
     * Needs at least 4 readable bytes. The int is decoded across the wrap by getInt and then
     * consumed.
     */
    @Override
    public final int readInt() throws EndOfBufferException {
        if (this.size < 4) {
            throw new EndOfBufferException("OctoBuffer not large enough (" + this.size + ") for readInt()");
        }
        int offsetEnd = (this.readIndex + 4) - this.bytes.length;
        int i = getInt(this.readIndex, offsetEnd);
        advanceRead(4);
        return i;
    }

    @Override
    public final long readLong() throws EndOfBufferException {
        if (this.size < 8) {
            throw new EndOfBufferException("OctoBuffer not large enough (" + this.size + ") for readLong()");
        }
        // outputIndex is the count of the 8 bytes past the array end. It splits the read between
        // the two getInt calls the same way putLong splits the write.
        int outputIndex = (this.readIndex + 8) - this.bytes.length;
        long value = 0;
        if (outputIndex <= 3) {
            value = ((long) getInt(this.readIndex, 0) << 32) | (getInt(this.readIndex + 4, outputIndex) & 4294967295L);
        } else {
            long value2 = (long) getInt(this.readIndex, outputIndex - 4) << 32;
            value = value2 | (getInt(outputIndex - 4, 0) & 4294967295L);
        }
        advanceRead(8);
        return value;
    }

    @Override
    public final BufferInputStream readHeader() {
        return new BufferInputStream(this);
    }

    /**
     * Reads the 4-byte length that writeString writes, then that many UTF-8 bytes.
     */
    @Override
    public final String readUtf() throws EndOfBufferException {
        return readString(readInt());
    }

    /**
     * Writes the string bytes without a length prefix and returns the byte count.
     */
    public final int writeUtf8(String s) {
        return StringFormatUtils.isAscii(s) ? putString(s) : write(BaseCodec.toBytes(s));
    }

    /**
     * Appends up to length bytes straight from reader into the array, clamped to
     * reader.available(). Reading takes at most two calls, split at the array end, and size is
     * advanced once after both. A negative length is reported through Assert.
     */
    public final int writeFrom(DataReader reader, int length) {
        if (length < 0) {
            Assert.assertThat(false, "Argument length must not be negative: " + length);
        }
        if (length > reader.available()) {
            length = reader.available();
        }
        if (this.size + length > this.bytes.length) {
            grow(length);
        }
        int end = Math.min(this.bytes.length - this.writeIndex, length);
        reader.read(this.bytes, this.writeIndex, end);
        if (end != length) {
            reader.read(this.bytes, 0, length - end);
        }
        advanceWrite(length);
        return length;
    }

    @Override
    public final int score(BufferWriter consumer) {
        int end = Math.min(this.bytes.length - this.readIndex, this.size);
        consumer.write(this.bytes, this.readIndex, end);
        if (end != this.size) {
            consumer.write(this.bytes, 0, this.size - end);
        }
        return this.size;
    }

    /**
     * Writes the readable bytes to out without consuming them.
     */
    public final void writeTo(OutputStream out) throws IOException {
        int end = Math.min(this.bytes.length - this.readIndex, this.size);
        out.write(this.bytes, this.readIndex, end);
        if (end != this.size) {
            out.write(this.bytes, 0, this.size - end);
        }
    }

    @Override
    public final int getFlags() {
        // Returns the length of the backing array.
        return this.bytes.length;
    }

    @Override
    public final int readFully(byte[] b) {
        return read(b, 0, b.length);
    }

    /**
     * Returns -1 only when the buffer is empty, even if length is 0. When the buffer is not empty,
     * a length of 0 returns 0. Otherwise it copies and consumes up to length bytes.
     */
    @Override
    public final int read(byte[] b, int offset, int length) {
        if (this.size == 0) {
            return -1;
        }
        if (length == 0) {
            return 0;
        }
        int len2 = Math.min(length, this.size);
        int end = Math.min(this.bytes.length - this.readIndex, len2);
        System.arraycopy(this.bytes, this.readIndex, b, offset, end);
        if (end != len2) {
            System.arraycopy(this.bytes, 0, b, offset + end, len2 - end);
        }
        advanceRead(len2);
        return len2;
    }

    @Override
    public final boolean isExhausted() {
        return isEmpty();
    }

    /**
     * Drops up to count bytes from the write end, not the read end. offset and mark are
     * unchanged.
     */
    @Override
    public final long dropFromEnd(long count) {
        int len = (int) Math.min(count, this.size);
        this.writeIndex -= len;
        if (this.writeIndex < 0) {
            this.writeIndex += this.bytes.length;
        }
        this.size -= len;
        return len;
    }

    /**
     * Naive search for search, starting from position from relative to the read position (a
     * negative from counts as 0). The result is a relative position, or -1 if there is no match. A
     * from at or past size gives -1, even for an empty search. Example: content "abcab", searching
     * "ab" from 1 returns 3.
     */
    @Override
    public final int indexOf(byte[] search, int from) {
        int fromIndex = from;
        if (fromIndex >= this.size) {
            return -1;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (search.length == 0) {
            return fromIndex;
        }
        if (search.length > this.size - fromIndex) {
            return -1;
        }
        for (int i = fromIndex; i < (this.size - search.length) + 1; i++) {
            int index = this.readIndex + i;
            int j = 0;
            while (true) {
                if (j < search.length) {
                    // index only moves one step at a time, so one subtraction keeps it inside the
                    // array.
                    if (index >= this.bytes.length) {
                        index -= this.bytes.length;
                    }
                    if (search[j] != this.bytes[index]) {
                        break;
                    }
                    j++;
                    index++;
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final void release() {
        this.mark = this.offset;
    }

    /**
     * Raw array index of the read position, not a logical offset; equals() relies on this together
     * with backingArray().
     */
    @Override
    public final int getOffset() {
        return this.readIndex;
    }

    /**
     * Peeks at three bytes, at positions 1 to 3 after the read position, as a big-endian 24-bit
     * value without consuming them. offsetEnd says how many of them wrap to index 0. With a
     * 10-byte array and readIndex 7, offset is 8, offsetEnd is 1, and the bytes come from 8, 9 and
     * 0.
     */
    @Override
    public final int peekUnsigned24AfterFirstByte() {
        int offset = this.readIndex + 1;
        if (offset >= this.bytes.length) {
            offset -= this.bytes.length;
        }
        int offsetEnd = (offset + 3) - this.bytes.length;
        if (offsetEnd <= 0) {
            // The mask removes the sign extension that comes from the unmasked first byte.
            return ((this.bytes[offset] << 16) | ((this.bytes[offset + 1] & 255) << 8) | (this.bytes[offset + 2] & 255)) & 16777215;
        } else if (offsetEnd == 1) {
            return ((this.bytes[offset] << 16) | ((this.bytes[offset + 1] & 255) << 8) | (this.bytes[0] & 255)) & 16777215;
        } else {
            return ((this.bytes[offset] << 16) | ((this.bytes[0] & 255) << 8) | (this.bytes[1] & 255)) & 16777215;
        }
    }

    @Override
    public final int getWriteIndex() {
        return this.writeIndex;
    }

    @Override
    public final int peekUnsignedByte(int n) {
        // Peeks at the byte n past the read position as 0..255 without consuming it.
        return byteAt(n) & 255;
    }

    @Override
    public final int next() throws EndOfBufferException {
        // Consumes one byte and returns it as 0..255; throws when the buffer is empty.
        return readByte() & 255;
    }

    /**
     * Peeks at a big-endian int starting offset past the read position, without consuming it or
     * checking size.
     */
    @Override
    public final int peekInt(int offset) {
        int index = this.readIndex + offset;
        if (index >= this.bytes.length) {
            index -= this.bytes.length;
        }
        int offsetEnd = (index + 4) - this.bytes.length;
        return getInt(index, offsetEnd);
    }

    @Override
    public final String toString() {
        // Hex for at most the first 8192 readable bytes.
        return toHexString(8192);
    }
}
