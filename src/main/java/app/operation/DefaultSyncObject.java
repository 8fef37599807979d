/*
 * A wait-and-wake object that reads the current time from the supplied Clock.
 */
package app.operation;

import app.net.Clock;

public final class DefaultSyncObject extends BaseAsyncObject {
    private final Clock clock;

    public DefaultSyncObject(Clock source) {
        this.clock = source;
    }
    
    @Override
    public final long currentMillis() {
        return clock.currentMillis();
    }

    /**
     * notify requires the caller to hold this object's monitor; the method always returns false.
     */
    @Override
    public final boolean wakeWaiter() {
        notify();
        return false;
    }

    @Override
    public final boolean awaitMillis(long millis) {
        waitFor(millis);
        return true;
    }

    @Override
    public final String toString() {
        return "Default sync object";
    }
}
