package app.net;

/**
 * Credentials sent with requests to an HTTP address, as a string; only HTTP addresses take it.
 */
public final class UdpAddressType extends AddressProperty {
    UdpAddressType(String name) {
        super(name, 10);
    }

    @Override
    public final boolean acceptsTarget(AbstractConnectionMethod method) {
        return method instanceof HttpAddress;
    }
}
