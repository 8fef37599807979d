/*
 * Immutable set of connection properties with a bit encoding and a short text tag.
 */
package app.net;

import app.core.Appender;
import app.core.StrBuilder;

public final class ConnectionFlags {
    final boolean authenticated;
    final boolean ordered;
    final boolean reliable;
    final int mode;

    ConnectionFlags(int mode, boolean reliable, boolean ordered, boolean authenticated) {
        this.mode = mode;
        this.reliable = reliable;
        this.ordered = ordered;
        this.authenticated = authenticated;
    }

    final int toBits() {
        // Ordered adds 4, unauthenticated adds 2, unreliable adds 1; for example unordered,
        // unauthenticated and reliable gives 2.
        return (this.ordered ? 4 : 0) + (this.authenticated ? 0 : 2) + (this.reliable ? 0 : 1);
    }

    @Override
    public final String toString() {
        // For mode 3, reliable, unordered and unauthenticated, the text is http3pd+.
        Appender text = new StrBuilder("http").appendDecimal(this.mode);
        if (this.reliable) {
            text.appendChar('p');
        }
        if (!this.ordered) {
            text.appendChar('d');
        }
        if (this.authenticated) {
            text.appendChar('a');
        }
        return text.appendChar('+').toString();
    }
}
