/*
 * An immutable status code paired with display text; the object is its own payload and prints as
 * that text.
 */
package app.operation;

public final class StatusValue implements CodedReason
{
    private final int code;
    private final String text;

    StatusValue(int statusCode, String reason)
    {
        this.code = statusCode;
        this.text = reason;
    }

    @Override
    public final int getCode()
    {
        return this.code;
    }

    @Override
    public final Object getPayload()
    {
        return this;
    }

    @Override
    public final String toString()
    {
        return this.text;
    }
}
