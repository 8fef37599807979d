/*
 * Boolean option, passing 34 and byte 0 to BooleanFlagOption, that accepts only UdpEndpoint
 * targets.
 */
package app.net;

public final class UdpSocketType extends BooleanFlagOption {
    UdpSocketType(String name) {
        super(name, 34, (byte) 0);
    }

    @Override
    public final boolean acceptsTarget(AbstractConnectionMethod method) {
        return method instanceof UdpEndpoint;
    }
}
