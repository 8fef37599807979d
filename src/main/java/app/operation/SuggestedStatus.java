/*
 * Attaches a suggested HTTP status to a shutdown reason while keeping the reason's own value and
 * code. statusOf finds a suggestion by walking ValueWrapper chains. withStatus adds a suggestion
 * to an Outcome only when none is present, so the first suggestion wins.
 */
package app.operation;

import app.core.Appender;
import app.core.Transformer;

public final class SuggestedStatus implements ValueWrapper, CodedReason, Transformer
{
    private final int statusCode;
    private final Object value;
    private final int code;

    public SuggestedStatus(int statusCode, Object reason)
    {
        this.statusCode = statusCode;

        // A coded reason is unpacked to its payload and code, except that a SUCCESS payload gets
        // code 40099; plain values also get 40099.
        if (reason instanceof CodedReason)
        {
            CodedReason shutdownReason = (CodedReason)reason;
            this.value = shutdownReason.getPayload();
            if (this.value == ResultCodes.SUCCESS)
                this.code = 40099;
            else
            {
                this.code = shutdownReason.getCode();
            }
        }
        else
        {
            this.value = reason;
            this.code = 40099;
        }
    }

    @Override
    public final Object getValue()
    {
        return this.value;
    }

    @Override
    public final void bindTo(Appender target)
    {
        target.appendStringOrNull("(suggest HTTP status ").appendInt(this.statusCode).appendStringOrNull(")");
    }

    public static int statusOf(Object reason)
    {
        Object inspected = reason;

        // Example: a wrapper whose value is SuggestedStatus(404, x) yields 404, while a chain that
        // ends in a non-wrapper yields 0.
        while (inspected instanceof ValueWrapper)
        {
            ValueWrapper wrapper = (ValueWrapper)inspected;

            if (wrapper instanceof SuggestedStatus)
                return ((SuggestedStatus)wrapper).statusCode;

            inspected = wrapper.getValue();
        }

        return 0;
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
    public final Appender transform(Appender out)
    {
        return out.appendObject(this.value);
    }

    public static Outcome withStatus(int statusCode, Outcome outcome)
    {
        Object value = outcome.unwrapLabelled();

        int inspectedStatus = statusOf(value);

        if (inspectedStatus == 0)
        {
            // With the base withValue, the outcome is replaced outright, so labels and links are
            // not kept around the new suggestion.
            outcome = outcome.withValue(new SuggestedStatus(statusCode, value));
        }

        return outcome;
    }

    @Override
    public final String toString()
    {
        Object obj = this.value;

        if (obj == null)
        {
            return "null";
        }

        return obj.toString();
    }
}
