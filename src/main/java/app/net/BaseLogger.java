/*
 * Formats log records into a StrBuilder. onResult dispatches on the record's type code to
 * logEvent, logEntry or describe, all empty in this class, and writes an error line for unknown
 * codes; formatValue renders single values for the formatting code.
 */
package app.net;

import app.core.Appender;
import app.core.StrBuilder;
import app.core.Transformer;

public class BaseLogger implements LogFormatter {

    /**
     * Null becomes "(null)", strings and toString results are appended, trimmed when trimLine is
     * set, and a Transformer writes into bb itself, its output then trimmed from the recorded
     * start index. The Appender returned is bb unless an appendStringOrNull call supplied another.
     */
    protected static Appender formatValue(StrBuilder bb, Object obj, boolean trimLine) {
        Appender result = bb;
        if (obj == null) {
            result = bb.appendStringOrNull("(null)");
        }
        else if (obj instanceof String) {
            if (trimLine) {
                result = bb.appendStringOrNull(((String)obj).trim());
            }
            else {
                result = bb.appendStringOrNull((String)obj);
            }
        }
        else {
            try {
                if (obj instanceof Transformer) {
                    final int i = bb.length();
                    ((Transformer)obj).transform(bb);
                    if (trimLine) {
                        bb.trimFrom(i);
                    }
                }
                else {
                    final String s = String.valueOf(obj);
                    if (trimLine) {
                        result = bb.appendStringOrNull(s.trim());
                    }
                    else {
                        result = bb.appendStringOrNull(s);
                    }
                }
            }
            catch (Throwable throwable) {
                // A failure while rendering does not escape: a marked block holding the stack
                // trace, or just OOM for an OutOfMemoryError, goes into the buffer instead.
                bb.appendStringOrNull("\n\n******\nWe got a throwable while logging an object:\n");
                if (throwable instanceof OutOfMemoryError) {
                    bb.appendStringOrNull("OOM");
                }
                else {
                    bb.appendStringOrNull(MonotonicClock.stackTraceOf(throwable));
                }
                bb.appendStringOrNull("******\n\n");
            }
        }
        return result;
    }

    public void describe(StrBuilder buf, EmptyResult o) {
    }


    @Override
    public final void onResult(QueryFilter format, StrBuilder buf, Pacer o, long threadId) {
        switch (o.getType()) {
            case 3:
                logEvent(format, buf, (LogEntry) o, threadId);
                break;
            case 6:
                logEntry(format, buf, (PacedMessage) o);
                break;
            case 7:
                describe(buf, (EmptyResult) o);
                break;
            // These type codes are accepted and write nothing.
            case 4:
            case 5:
            case 8:
            case 9:
            case 12:
                /* nothing to do here */
                break;
            // Any other code writes a line naming the code at the record's level.
            default:
                buf.appendStringOrNull("Unknown ILoggable class ").appendInt(o.getType());
                LogFormat.formatLine(format, buf, "nullFormater", "", o.getLevel());
                break;
        }
    }

    public void logEvent(QueryFilter format, StrBuilder buf, LogEntry o, long threadId) {
    }

    public void logEntry(QueryFilter format, StrBuilder buf, PacedMessage o) {
    }
}
