/*
 * Boolean flag option, built with 18 and 0, that accepts only HttpAddress connection methods.
 */
package app.net;

public final class StreamMatcher extends BooleanFlagOption {
    @Override
    public final boolean acceptsTarget(AbstractConnectionMethod method) {
        return method instanceof HttpAddress;
    }

    StreamMatcher(String name) {
        super(name, 18, (byte) 0);
    }
}
