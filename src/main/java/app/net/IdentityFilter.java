package app.net;

public final class IdentityFilter implements Decider {
    IdentityFilter() {
    }

    @Override
    final public boolean decide(boolean bb) {
        // Passes the input decision through unchanged.
        return bb;
    }
}
