/*
 * Carries an optional header value for a counter setter. process sends the handler a LabeledLong
 * built from flags and headerValue only after hasHeader has been set to true, and onEnd just marks
 * the packet closed.
 */
package app.net;

import app.operation.Outcome;

public final class HeaderPacket extends CounterSetter {
    public boolean hasHeader;
    public String headerValue;

    HeaderPacket(long id, QualifiedName name, TaskQueue sender) {
        super(id, name, sender, null);
        this.hasHeader = false;
        this.headerValue = null;
    }

    @Override
    public final void onEnd(final Outcome outcome) {
        markClosed();
    }

    @Override
    final void process(final ConnectionHandler handler) {
        if (this.hasHeader) {
            handler.onEvent(this.counterSetter, new LabeledLong(this.flags, this.headerValue));
        }
    }
}
