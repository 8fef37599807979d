/*
 * Outcome that keeps a label and a target next to its value and renders them for logs. transform
 * writes a fixed prefix and the unwrapped value, and bindTo writes a description of the target.
 */
package app.operation;

import app.core.Appender;
import app.core.StrBuilder;
import app.core.Transformer;

public final class ParentLink extends Outcome implements ValueWrapper, Transformer
{
    final String label;
    final Object target;
    
    ParentLink(String label, Object target, Object value) {
        super(value, (byte) 0);
        this.label = label;
        this.target = target; }
    
    @Override
    public final Appender transform(Appender q)
    {
        return q.appendStringOrNull("[..]") //$NON-NLS-1$
            .appendObject(unwrap());
    }
    
    @Override
    public final Object getValue()
    {
        return value;
    }
    
    /**
     * The new value keeps the same label and target.
     */
    @Override
    public final Outcome withValue(Object value)
    {
        return new ParentLink(label, target, value);
    }
    
    @Override
    public final void bindTo(Appender q)
    {
        q.appendStringOrNull(".."); //$NON-NLS-1$
        if (label != null) {
            q.appendStringOrNull(label); }
        // The checks run in this order, so a null target with a null value prints as just stop,
        // not as null. A Class target prints its name.
        if (target instanceof Class<?>) {
            q.appendStringOrNull(((Class<?>) target).getName()); }
        else if (target == value) {
            q.appendStringOrNull("(just stop)"); } //$NON-NLS-1$
        else if (target == null) {
            q.appendStringOrNull("(null)"); } //$NON-NLS-1$
        else {
            q.appendObject(target); }
    }
    
    @Override
    public final String toString()
    {
        StrBuilder sb = new StrBuilder();
        transform(sb);
        return sb.toString();
    }
}
