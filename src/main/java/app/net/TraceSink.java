/*
 * Callbacks for a trace target: current time, a delay setting, client listeners, event logging
 * with optional detail, a label and flushing.
 */
package app.net;

public interface TraceSink {
    long nowMillis();

    void setDelay(int delay);

    void addListener(ClientBase client);

    void logEvent(Object source, String message, int level, String tag);

    void logEventWithDetail(Object source, String message, int level, String tag, Object detail);

    String getLabel();

    void flush();
}
