/*
 * Describes a window of length bytes starting at offset inside an array it does not copy. toArray
 * copies just that window, and clone returns a slice over such a copy that starts at offset 0.
 */
package app.core;

public final class ByteSlice {
    public final byte[] bytes;
    public final int offset;
    public final int length;

    public ByteSlice(byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public final byte[] toArray() {
        byte[] result = new byte[this.length];
        System.arraycopy(this.bytes, this.offset, result, 0, this.length);
        return result;
    }

    @Override
    public final Object clone() { return new ByteSlice(this.toArray(), 0, this.length); }
}
