/*
 * Writes disconnect results, log entries and sent messages into a StrBuilder supplied by the
 * caller, using the platform line separator read once when the class loads. A log entry gets a
 * header of sequence number, UTC timestamp, level, thread and optional description. After the
 * header comes either a stack trace or the formatted payload. The query filter and
 * LogFormat.formatLine then add the tag prefix and indentation.
 */
package app.net;

import app.core.StrBuilder;
import app.core.UtcDate;

/**
 * Formats headers and messages in logs.
 */
public final class DefaultLogFormatter extends BaseLogger implements LogFormatter {
    private static final String lineSeparator;


    /**
     * Formats a disconnect message.
     */
    @Override
    public final void describe(StrBuilder builder, EmptyResult result) {
        // A null result throws NullPointerException here, before anything is appended to the
        // builder.
        result.getClass();
        builder.appendStringOrNull("Disconnect ");
        builder.appendLong(0L);
        builder.appendChar(' ');
        builder.appendStringOrNull(result.label);
        builder.appendChar(' ');
        builder.appendStringOrNull(result.detail);
        builder.appendChar(' ');
        builder.appendStringOrNull(result.source);
    }


    /**
     * Formats a log entry.
     */
    @Override
    public final void logEvent(QueryFilter filter, StrBuilder builder, LogEntry entry, long limit) {
        builder.appendStringOrNull("#:").appendLong(entry.time).appendStringOrNull(" | ");
        // The absolute time is derived from the entry through absoluteTime using the limit passed
        // in, then formatted in UTC to the millisecond.
        UtcDate timestamp = new UtcDate(entry.absoluteTime(limit));
        builder.appendStringOrNull(timestamp.format("yyyy-MM-dd HH:mm:ss.SSS"));
        builder.appendStringOrNull(" | Level: ").appendStringOrNull(LogFormat.levelName(entry.level));
        builder.appendStringOrNull(" | Thread: ").appendStringOrNull(entry.host);
        if (entry.source != null) {
            builder.appendStringOrNull(" | Desc: ").appendStringOrNull(entry.source);
        }

        if (entry.extra != null) {
            builder.appendStringOrNull(entry.extra);
        }

        builder.appendStringOrNull(lineSeparator);
        // A Throwable payload is printed only as its stack trace. Any other payload is formatted,
        // and if the entry also carries an error, that error's trace follows under an
        // Auto-stacktrace heading.
        if (entry.payload instanceof Throwable) {
            MonotonicClock.dumpTrace(builder, (Throwable) entry.payload);
        } else {
            this.formatValue(builder, entry.payload, false);
            builder.appendStringOrNull(lineSeparator);
            if (entry.error != null) {
                builder.appendStringOrNull("Auto-stacktrace:").appendStringOrNull(lineSeparator);
                MonotonicClock.dumpTrace(builder, entry.error);
            }
        }

        // The body is filtered before formatLine prepends and indents the prefix, which formatLine
        // filters on its own. Line breaks are normalized last so that appended traces also use the
        // platform separator.
        filter.filter(builder);
        LogFormat.formatLine(filter, builder, entry.tag, entry.path, entry.getLevel());
        builder.normalizeLineBreaks(lineSeparator);
    }


    /**
     * Formats a sent message.
     */
    @Override
    public final void logEntry(QueryFilter filter, StrBuilder builder, PacedMessage entry) {
        String levelName = LogFormat.levelName(entry.getLevel());
        builder.appendStringOrNull("Send Msg: ").appendStringOrNull(levelName).appendStringOrNull(" | Time: ");

        UtcDate timestamp = new UtcDate(entry.getTime());
        builder.appendStringOrNull(timestamp.format("yyyy-MM-dd HH:mm:ss.SSS"));
        builder.appendStringOrNull(" | ").appendObject(entry);
        filter.filter(builder);
    }

    static {
        lineSeparator = System.getProperty("line.separator");
    }
}
