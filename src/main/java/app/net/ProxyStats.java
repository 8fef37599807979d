package app.net;

import app.core.CounterLong;

/**
 * Counts the HTTP dispatches and streams a stream manager sends through a proxy.
 */
public final class ProxyStats {
    public final CounterLong dispatches = new CounterLong(0L);
    public final CounterLong streams = new CounterLong(0L);

    public final void countDispatch() {
        dispatches.incrementAndGet();
    }

    public final void countStream() {
        streams.incrementAndGet();
    }

    @Override
    public final String toString() {
        return "proxied dispatches " + dispatches + ", streams " + streams;
    }
}
