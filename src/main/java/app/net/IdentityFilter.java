package app.net;

import app.core.StrBuilder;

/**
 * Changes nothing: keeps the default decision, and leaves log text as it is.
 */
public final class IdentityFilter implements Decider, QueryFilter {
    IdentityFilter() {
    }

    @Override
    final public boolean decide(boolean bb) {
        // Passes the input decision through unchanged.
        return bb;
    }

    @Override
    public final StrBuilder filter(StrBuilder text) {
        return text;
    }
}
