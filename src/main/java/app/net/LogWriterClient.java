package app.net;

/**
 * Hands each event of the process-wide log to one log writer as a LogEntry: the logged object is
 * the payload, the message its description, and the thread that logged it is recorded.
 */
final class LogWriterClient implements ClientBase {
    final LogWriter writer;
    private final Rated clock;

    LogWriterClient(LogWriter writer, Rated clock) {
        this.writer = writer;
        this.clock = clock;
    }

    @Override
    public final void logged(long time, Object source, String message, int level, String tag, Object detail) {
        LogEntry entry = new LogEntry(clock, time, Thread.currentThread().getName(), null, source, tag, message, level);
        if (detail instanceof Throwable) {
            entry.error = (Throwable) detail;
        }
        writer.write(entry);
    }
}
