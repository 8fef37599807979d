package app.net;

import app.core.AtomicFlag;
import app.core.CounterLong;
import java.io.File;
import java.util.ArrayList;

/**
 * The process-wide log behind Log. Every event is time-stamped and handed to the registered
 * observers; while there are none, errors and warnings (level 12 and below) go to standard error.
 */
public final class NormalLog implements TraceSink {
    private final TimedWaiter lock = TimedWaiter.forObject(this);
    private final ArrayList<ClientBase> observers = new ArrayList<ClientBase>();
    /** Number of events logged so far. */
    final CounterLong rateCounter = new CounterLong(0L);
    private int delay = 0;
    /** Whether observers may buffer events; FileCleanupTask turns it off at cleanup. */
    private final AtomicFlag bufferEnabled = new AtomicFlag(true);
    /** The process's error log in the working directory; FileCleanupTask deletes it once events were logged. */
    private final File errorLogFile = new File("error.log");
    /** The LogInstance thread finishing this log, while it runs. */
    private OctoThread worker;

    static AtomicFlag getBufferEnabled(NormalLog log) {
        return log.bufferEnabled;
    }

    static File getErrorLogFile(NormalLog log) {
        return log.errorLogFile;
    }

    /** The calling LogInstance becomes the log's worker. */
    static void configureFromContext(NormalLog log) {
        synchronized (log.lock) {
            log.worker = OctoThread.current();
        }
    }

    /** The worker's last job: whatever the observers hold is written out. */
    static void finishShutdown(NormalLog log) {
        log.flush();
    }

    static void stopWorker(NormalLog log) {
        synchronized (log.lock) {
            log.worker = null;
        }
    }

    @Override
    public final long nowMillis() {
        return MonotonicClock.wallClockMillis();
    }

    /** The delay, in seconds, that buffered observers may hold events before writing them. */
    @Override
    public final void setDelay(int delay) {
        synchronized (lock) {
            this.delay = delay;
        }
    }

    @Override
    public final void addListener(ClientBase client) {
        synchronized (lock) {
            if (client != null && !observers.contains(client)) {
                observers.add(client);
            }
        }
    }

    @Override
    public final void logEvent(Object source, String message, int level, String tag) {
        logEventWithDetail(source, message, level, tag, null);
    }

    @Override
    public final void logEventWithDetail(Object source, String message, int level, String tag, Object detail) {
        final long time = nowMillis();
        rateCounter.increment();
        final ClientBase[] targets;
        synchronized (lock) {
            targets = observers.toArray(new ClientBase[observers.size()]);
        }
        if (targets.length == 0) {
            if ((level & 0x1ff) <= 12) {
                System.err.println(format(time, source, message, level, tag));
            }
            return;
        }
        for (int i = 0; i < targets.length; i++) {
            targets[i].logged(time, source, message, level, tag, detail);
        }
    }

    private static String format(long time, Object source, String message, int level, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(time).append(' ').append(level & 0x1ff).append(' ');
        if (tag != null) sb.append('[').append(tag).append("] ");
        if (message != null) sb.append(message).append(": ");
        sb.append(source instanceof Throwable ? MonotonicClock.stackTraceOf((Throwable) source) : String.valueOf(source));
        return sb.toString();
    }

    /** Names the log and its state, e.g. "NormalLog(2 observers, 1234 events, delay 12)". */
    @Override
    public final String getLabel() {
        synchronized (lock) {
            return "NormalLog(" + observers.size() + " observers, " + rateCounter.get() + " events, delay " + delay + ")";
        }
    }

    /** The log writers behind the observers are flushed. */
    @Override
    public final void flush() {
        final ClientBase[] targets;
        synchronized (lock) {
            targets = observers.toArray(new ClientBase[observers.size()]);
        }
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] instanceof LogWriterClient) {
                ((LogWriterClient) targets[i]).writer.flush();
            }
        }
        System.err.flush();
    }
}
