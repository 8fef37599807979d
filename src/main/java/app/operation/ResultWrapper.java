/*
 * Shutdown reason that copies a task's code and payload and builds a message from a format string.
 * The last character of that string selects what is appended: the task's class name, the task
 * itself, or its string form. The constructor stores that detail, bindTo renders it after the rest
 * of the text, and transform wraps the message in brackets before the payload.
 */
package app.operation;

import app.core.AbstractTransformer;
import app.core.Appender;

public final class ResultWrapper extends AbstractTransformer implements ValueWrapper, CodedReason
{
    private final int code;
    public final Object payload;
    final Object detail;
    final String text;
    
    public ResultWrapper(ShutdownReason task, String formatString)
    {
        this.code = task.statusCode();
        this.payload = task.payload();
        // A null or empty format becomes just the string-form marker with an empty detail, so the
        // message renders as empty.
        if (formatString == null || formatString.length() == 0) {
            formatString = "\uee11";
            this.detail = "";  }
        else
        {
            switch (formatString.charAt(formatString.length()-1))
            {
                case '\ueecc':
                    this.detail = task.getClass();
                    break;
                case '\uee55':
                    this.detail = task;
                    break;
                case '\uee11':
                    this.detail = task.toString();
                    break;
                // Without a marker, the detail is null and bindTo appends the whole text
                // unchanged.
                default :
                    this.detail = null;
            }
        }
        this.text = formatString;
    }

    @Override
    public final Appender transform(Appender tb)
    {
        tb.appendChar('[');
        bindTo(tb);
        tb.appendChar(']');
        return tb.appendObject(this.payload);
    }

    @Override
    public final Object getValue() {
        return this.payload; }

    @Override
    public final void bindTo(Appender tb)
    {
        int lastPos = text.length()-1;
        switch (text.charAt(lastPos))
        {
            case '\ueecc':
                tb.appendSubstring(text, 0, lastPos);
                tb.appendStringOrNull(((Class<?>) detail).getCanonicalName());
                break;
            case '\uee11':
            case '\uee55':
                tb.appendSubstring(text, 0, lastPos);
                tb.appendObject(detail);
                break;
            default :
                tb.appendStringOrNull(text); }
    }

    @Override
    public final int getCode() {
        return code; }

    @Override
    public final Object getPayload() {
        // Returns this wrapper, not the payload field that getValue returns.
        return this;
    }
}
