package app.net;

/**
 * A log destination (console, file, upload): takes log records and can be flushed and stopped.
 */
public interface LogWriter {

    void write(Pacer record);

    /** Flushes what has been written so far. */
    void flush();

    /** Called after the writer is installed; writers that need no setup do nothing. */
    void onInstalled();

    void stop();
}
