/*
 * Renders a log entry as text in a StrBuilder. It runs that text through the QueryFilter, then
 * passes it with the entry's tag, path and level to LogFormat.formatLine. Null payloads and
 * Throwables get a fixed "Desc:" header. Other payloads go through formatValue, with a non-blank
 * source before them and the entry's recorded error trace after them.
 */
package app.net;

import app.core.StrBuilder;

/**
 * Formats log entries, including exceptions, as text.
 */
public final class ExceptionLogFormatter extends BaseLogger implements LogFormatter {

  @Override
  public final void logEvent(QueryFilter output, StrBuilder text, LogEntry entry, long time) {
    if (entry.payload == null) {
      text.appendStringOrNull("Desc: ").appendStringOrNull(entry.source).appendStringOrNull("\nnull logged");
    } else if (entry.payload instanceof Throwable) {
      text.appendStringOrNull("Desc: ").appendStringOrNull(entry.source).appendChar('\n');
      MonotonicClock.dumpTrace(text, (Throwable) entry.payload);
    } else {
      // If a description is set, add it before we add the normal body.
      if ((entry.source != null) && (entry.source.trim().length() != 0)) {
        text.appendStringOrNull(entry.source).appendStringOrNull(":\n");
      }

      formatValue(text, entry.payload, true);

      // Append the automatic stack trace, if the entry has one.
      if (entry.error != null) {
        String levelStr = LogFormat.levelName(entry.getLevel());

        text.appendStringOrNull("\nAutoStackTrace: (Level: ").appendStringOrNull(levelStr).appendStringOrNull(")\n");
        MonotonicClock.dumpTrace(text, entry.error);
      }
    }

    // Filtering happens before formatLine, so the line formatter receives the filtered text.
    output.filter(text);

    LogFormat.formatLine(output, text, entry.tag, entry.path, entry.getLevel());

  }

  @Override
  public final void logEntry(QueryFilter output, StrBuilder text, PacedMessage control) {
    int code = control.getCode();

    // Only code 6 writes anything; every other code leaves the text unchanged.
    switch (code) {
    case 6:
      String levelStr = LogFormat.levelName(control.getLevel());

      text.appendStringOrNull("Sender Msg: ").appendStringOrNull(levelStr)
          .appendStringOrNull("Busy loop detected. Turns off logs");
      break;

    default:
      break;
    }
  }
}
