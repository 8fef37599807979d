package app.net;

import java.util.ArrayList;

/**
 * Log writers that are all written to, flushed and stopped together.
 */
final class HandlerList implements LogWriter {
    private final ArrayList<LogWriter> writers = new ArrayList<LogWriter>();

    final synchronized void add(LogWriter writer) {
        writers.add(writer);
    }

    private synchronized LogWriter[] snapshot() {
        return writers.toArray(new LogWriter[writers.size()]);
    }

    @Override
    public final void write(Pacer record) {
        for (LogWriter w : snapshot()) {
            w.write(record);
        }
    }

    @Override
    public final void flush() {
        for (LogWriter w : snapshot()) {
            w.flush();
        }
    }

    @Override
    public final void onInstalled() {
        for (LogWriter w : snapshot()) {
            w.onInstalled();
        }
    }

    @Override
    public final void stop() {
        for (LogWriter w : snapshot()) {
            w.stop();
        }
    }
}
