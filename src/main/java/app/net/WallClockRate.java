/*
 * Rated source backed by System.currentTimeMillis; currentMillis delegates to getDelay, and
 * isConnected is always false.
 */
package app.net;

public final class WallClockRate implements Rated {
    WallClockRate() {
    }

    public final long currentMillis() {
        return this.getDelay();
    }

    public final boolean isConnected() {
        return false;
    }

    public final long getDelay() {
        return System.currentTimeMillis();
    }
}
