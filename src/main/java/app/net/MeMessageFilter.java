package app.net;

/**
 * Marks a prefix-stream address as symmetric; only true is allowed, and only prefix-stream
 * addresses take it.
 */
public final class MeMessageFilter extends BooleanFlagOption {
    MeMessageFilter(String name) {
        super(name, 14, (byte) 0);
    }

    @Override
    public final boolean acceptsTarget(AbstractConnectionMethod method) {
        return method instanceof PortEndpoint;
    }
}
