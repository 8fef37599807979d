/*
 * Maps one connection address to a set of addresses, which AbstractConnectionMethod.mapEach uses.
 */
package app.net;

public interface MethodResolver {
    AddressSet resolve(AbstractConnectionMethod method);
}
