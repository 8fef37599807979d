/*
 * Counter value made of level, offset and extent. capacity is 200 per level, nextIndex returns the
 * offset, or the offset plus capacity when true is passed, and position is extent plus 200. For
 * example, level 3 with offset 10 gives capacity 600 and nextIndex(true) 610. equals and hashCode
 * both use all three fields.
 */
package app.net;

public final class WindowSpan implements Counter {
    protected int level;
    protected int offset;
    protected int extent;

    WindowSpan(int level, int offset, int extent) {
        this.level = level;
        this.offset = offset;
        this.extent = extent;
    }

    public final int remaining() {
        return this.level;
    }

    public final int nextIndex(boolean z) {
        return z ? this.offset + this.capacity() : this.offset;
    }

    public final int capacity() {
        return this.level * 200;
    }

    public final int position() {
        return this.extent + 200;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof WindowSpan)) {
            return false;
        } else {
            WindowSpan other = (WindowSpan) obj;
            return this.level == other.level && this.offset == other.offset && this.extent == other.extent;
        }
    }

    public final int hashCode() {
        return this.level + ((this.offset ^ -232279385) << 1) + this.extent * 12387;
    }
}
