package app.collections;

/**
 * Marker stored in place of a null key.
 */
public final class NullMarker {

    NullMarker() {
        // Visible only internally.
    }

    @Override
    public final String toString() {
        // ObjectHashMap.toString prints stored keys, so a null key appears as this text.
        return "(null)";
    }
}
