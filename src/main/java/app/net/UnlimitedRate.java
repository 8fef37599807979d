package app.net;

/**
 * A time source that stays at the end of time (Rated.UNLIMITED): nothing measured against it
 * ever expires.
 */
final class UnlimitedRate implements Rated {
    @Override
    public final long currentMillis() {
        return Long.MAX_VALUE;
    }

    @Override
    public final long getDelay() {
        return Long.MAX_VALUE;
    }

    @Override
    public final boolean isConnected() {
        return false;
    }
}
