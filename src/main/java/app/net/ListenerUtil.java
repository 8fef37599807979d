package app.net;

/**
 * Whether a packet-socket listener still wants deliveries.
 */
final class ListenerUtil {

    private ListenerUtil() {
    }

    /**
     * A null listener is not ready, and neither is a Checkable one that reports itself
     * unavailable. Any other listener always is.
     */
    static boolean isReady(ResultListener listener) {
        return listener != null && (!(listener instanceof Checkable) || ((Checkable) listener).isAvailable());
    }
}
