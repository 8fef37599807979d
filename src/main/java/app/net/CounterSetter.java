package app.net;

import app.core.Appender;
import app.core.Transformer;
import app.operation.DefaultTask;

/**
 * Task that sets a counter. Its text form names the qualified counter it was attached under.
 */
public abstract class CounterSetter extends DefaultTask implements Transformer {

    final long flags;
    final TaskQueue owner;
    final CounterManager stream;
    final Object[] args;
    final QualifiedName counterSetter;
    boolean closed = false;

    CounterSetter(long flags, QualifiedName counterSetter, TaskQueue owner, Object[] args) {
        this.flags = flags;
        this.owner = owner;
        this.stream = owner.owner;
        this.args = args;
        // With flag bit 0x200000000 clear, the setter is registered in the owner's pending list
        // and attached to the stream, and it keeps the name the stream returns. With the bit set
        // it is not registered.
        if ((flags & 0x200000000L) == 0L) {
            this.owner.pendingA.add(this);
            this.counterSetter = stream.attachCounter(this, counterSetter);
        } else {
            this.counterSetter = counterSetter;
        }
    }

    public final Appender transform(Appender appender) {
        if (counterSetter == null) {
            appender = appender.appendStringOrNull("Uninitialized CounterSetter");
        } else {
            appender.appendStringOrNull("CounterSetter for ");
            counterSetter.appendPartsTo(appender, (short) -1);
        }
        return appender;
    }

    abstract void process(ConnectionHandler handler);

    /**
     * Returns true if this call closed the setter, false if it was already closed.
     */
    final boolean markClosed() {
        boolean marked = true;
        if (closed) {
            marked = false;
        } else {
            closed = true;
            // Undoes only the registration the constructor made for the same flag bit. Both
            // branches must stay in step.
            if ((flags & 0x200000000L) == 0L) {
                owner.pendingA.remove(this);
                stream.detachComponent(this);
            }
        }
        return marked;
    }

    public final String toString() {
        return (counterSetter == null) ? "Uninitialized CounterSetter" : "CounterSetter for " + counterSetter.format();
    }
}
