package app.net;

/**
 * Receives every log event of the process-wide log (see Log.setSink).
 *
 * @param level 5 for errors up to 15 for chatty tracing; flagged events have the 0x200 bit set
 */
public interface ClientBase {
    void logged(long time, Object source, String message, int level, String tag, Object detail);
}
