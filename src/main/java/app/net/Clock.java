/*
 * Source of the current time in milliseconds, with SYSTEM_CLOCK as a shared instance backed by
 * SystemTimeSource.
 */
package app.net;

public interface Clock {
    static final Clock SYSTEM_CLOCK = new SystemTimeSource();

    long currentMillis();
}
