/*
 * Pairs a status code with an arbitrary payload as a CodedReason.
 */
package app.operation;

public final class CodedValue implements CodedReason
{
    private final int code;
    private final Object payload;

    CodedValue(int statusCode, Object reason)
    {
        this.code = statusCode;
        this.payload = reason;
    }

    @Override
    public final int getCode()
    {
        return this.code;
    }

    @Override
    public final Object getPayload()
    {
        return this.payload;
    }

    @Override
    public final String toString()
    {
        String status = StatusCodes.describeStatus(this.code);

        // This is a reference comparison: the payload is printed after the braced status text only
        // when it is not the very string that describeStatus returned.
        if (status != this.payload)
        {
            return "{#" + status + "}" + (this.payload);
        }

        return status;
    }
}
