/*
 * Address property that accepts only OctostreamProtocol targets; the name and code go to
 * AddressProperty.
 */
package app.net;

public final class StreamType extends AddressProperty {
    StreamType(String name, int code) {
        super(name, code);
    }

    @Override
    public final boolean acceptsTarget(AbstractConnectionMethod method) {
        return method instanceof OctostreamProtocol;
    }
}
