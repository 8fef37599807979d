package app.net;

import app.core.StrBuilder;
import app.core.UtcDate;

/**
 * Formats headers and messages in logs.
 */
public final class DefaultLogFormatter extends BaseLogger implements ResultListener2 {
    private static final String lineSeparator;


    /**
     * Formats a disconnect message.
     */
    @Override
    public final void describe(StrBuilder builder, EmptyResult result) {
        // This throws NullPointerException for a null result before anything is appended.
        result.getClass();
        builder.append("Disconnect ");
        // The number written here is always 0.
        builder.appendNumber(0L);
        builder.append(' ');
        builder.append(result.label);
        builder.append(' ');
        builder.append(result.detail);
        builder.append(' ');
        builder.append(result.source);
    }


    /**
     * Formats a log entry.
     */
    @Override
    public final void logEvent(QueryFilter filter, StrBuilder builder, LogEntry entry, long limit) {
        builder.append("#:").appendNumber(entry.time).append(" | ");
        UtcDate timestamp = new UtcDate(entry.absoluteTime(limit));
        timestamp.format(builder, "yyyy-MM-dd HH:mm:ss.SSS");
        builder.append(" | Level: ").append(LogFormat.levelName(entry.level));
        builder.append(" | Thread: ").append(entry.host);
        if (entry.source != null) {
            builder.append(" | Desc: ").append(entry.source);
        }

        if (entry.suffix != null) {
            builder.append(entry.suffix);
        }

        builder.append(lineSeparator);
        // A Throwable payload prints only as its trace. Other payloads print as values, followed
        // by the auto-stacktrace when an error is attached.
        if (entry.payload instanceof Throwable) {
            MonotonicClock.dumpTrace(builder, (Throwable) entry.payload);
        } else {
            this.formatValue(builder, entry.payload, false);
            builder.append(lineSeparator);
            if (entry.error != null) {
                builder.append("Auto-stacktrace:").append(lineSeparator);
                MonotonicClock.dumpTrace(builder, entry.error);
            }
        }

        // The body is filtered before the prefix is added; formatLine filters the prefix on its
        // own.
        filter.filter(builder);
        LogFormat.formatLine(filter, builder, entry.tag, entry.path, entry.flags());
        // Normalization runs last so that line breaks added by formatLine also use the platform
        // separator.
        builder.normalizeLineBreaks(lineSeparator);
    }


    /**
     * Formats a sent message.
     */
    @Override
    public final void logEntry(QueryFilter filter, StrBuilder builder, LogMessage entry) {
        String levelName = LogFormat.levelName(entry.getLevel());
        builder.append("Send Msg: ").append(levelName).append(" | Time: ");

        UtcDate timestamp = new UtcDate(entry.getTime());
        timestamp.format(builder, "yyyy-MM-dd HH:mm:ss.SSS");
        builder.append(" | ").appendObject(entry);
        filter.filter(builder);
    }

    static {
        lineSeparator = System.getProperty("line.separator");
    }
}
