/*
 * Sink receiving TimeInfo updates through its single method.
 */
package app.net.callbacks;

import app.session.TimeInfo;

public interface ListenerSink {
    void onTimeInfo(TimeInfo info);
}
