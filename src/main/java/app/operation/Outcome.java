/*
 * A shutdown reason whose code is always 40004 and whose payload is the outcome itself. Values can
 * be wrapped in ParentLink instances that carry a label and the listener's class. unwrap walks
 * those links back to the innermost value, and withValue replaces the whole chain with a plain
 * outcome.
 */
package app.operation;

public class Outcome implements CodedReason
{
    public static final Outcome stopCalled = new Outcome("Stop called");
    public static final Outcome neverMind = new Outcome("Never mind");
    public static final Outcome shutdownCalled = new Outcome("Shutdown called");
    public static final Outcome shutdownStopCalled = new Outcome("SHUTDOWN_STOP_CALLED");
    final Object value;

    public Outcome(String reason)
    {
        this((Object) reason);
    }

    private Outcome(Object value)
    {
        this.value = value;
    }

    Outcome(Object value, byte marker)
    {
        this(value);
    }

    public static Outcome wrapWithClass(ShutdownListener listener, Object value)
    {
        return new ParentLink(null, classOf(listener), value);
    }

    public static final Outcome wrapValue(Object reason)
    {
        return new ParentLink(null, reason, reason);
    }

    private static Object classOf(ShutdownListener listener)
    {
        // A null listener is recorded as the string "(null)" instead of a class.
        return listener == null ? "(null)" : listener.getClass();
    }

    public final Outcome withClass(ShutdownListener listener)
    {
        return wrapWithClass(listener, this);
    }

    public final Outcome labelled(String label, ShutdownListener listener)
    {
        return new ParentLink(label, classOf(listener), this);
    }

    /**
     * Overridable; the base version keeps no label or link, only the new reason.
     */
    Outcome withValue(Object reason)
    {
        return new Outcome(reason);
    }

    final Object unwrapLabelled()
    {
        return unwrap();
    }

    @Override
    public final int getCode()
    {
        return 40004;
    }

    @Override
    public final Object getPayload()
    {
        return this;
    }

    // Follows nested links down to the innermost value.
    final Object unwrap()
    {
        Object current;

        for (current = this.value; current instanceof ParentLink; current = ((ParentLink)current).value);

        return current;
    }

    @Override
    public String toString()
    {
        // Delegates to the wrapped value, so value must not be null here.
        return this.value.toString();
    }
}
