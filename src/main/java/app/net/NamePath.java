/*
 * Immutable dotted name built one part at a time. append copies the parts into an array one longer
 * and adds the new part interned, and the constructor computes the hash over all parts once.
 * equals checks hash and length before comparing parts, and toString joins the parts with '.'
 * once, then caches the text.
 */
package app.net;

import app.core.ArrayUtil;
import app.core.StringFormatUtils;

public final class NamePath {
    /**
     * Starting point for append chains; it has no parts.
     */
    public static final NamePath EMPTY = new NamePath(new String[0]);
    private String cached = null;
    public final String[] parts;
    final int hash;

    private NamePath(String[] parts) {
        this.parts = parts;
        this.hash = ArrayUtil.hashArray(parts);
    }

    public final NamePath append(String s) {
        String[] ss = new String[this.parts.length + 1];
        System.arraycopy(this.parts, 0, ss, 0, this.parts.length);
        // s must not be null, as intern is called on it.
        ss[this.parts.length] = s.intern();
        return new NamePath(ss);
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof NamePath) {
            NamePath other = (NamePath) o;
            if (other.hash == this.hash) {
                String[] otherParts = other.parts;
                if (otherParts.length == this.parts.length) {
                    // parts are interned, so reference comparison is enough
                    for (int i = 0; i < otherParts.length; i++) {
                        if (otherParts[i] != this.parts[i]) {
                            return result;
                        }
                    }
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        if (this.cached == null) {
            this.cached = StringFormatUtils.join(this.parts, '.');
        }
        return this.cached;
    }
}
