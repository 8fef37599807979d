/*
 * Map key around a short: two keys are equal exactly when their values match, and the value itself
 * is the hash code.
 */
package app.net;

public final class ShortKey {

    @Override
    public final boolean equals(Object o) {
        return (o instanceof ShortKey) && ((ShortKey) o).value == value;
    }

    @Override
    public final int hashCode() {
        return value;
    }

    ShortKey() {
    }

    short value;
}
