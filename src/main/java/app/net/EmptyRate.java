package app.net;

/**
 * A time source that stays at 0 (Rated.EMPTY): times taken from it are absolute.
 */
final class EmptyRate implements Rated {
    @Override
    public final long currentMillis() {
        return 0L;
    }

    @Override
    public final long getDelay() {
        return 0L;
    }

    @Override
    public final boolean isConnected() {
        return false;
    }
}
