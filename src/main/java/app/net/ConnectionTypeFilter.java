package app.net;

/**
 * The name of the private network (pnet) an address belongs to; a string, kept in configuration.
 */
public final class ConnectionTypeFilter extends AddressProperty {
    ConnectionTypeFilter(String name) {
        super(name, 38);
    }
}
