/*
 * Pairs a value with a label; toString gives the value's text, a space and the label, so 5 and
 * "ms" become "5 ms".
 */
package app.net;

public final class LabeledValue extends TimedWaiter
{
    LabeledValue(Object value, String string)
    {
        this.value = value;
        label = string;
    }

    public final String toString()
    {
        return value.toString() + " " + label;
    }

    private final Object value;
    private final String label;
}
