package app.net;

import app.core.ChainedException;
import app.core.TextSource;
import app.xml.XmlAttributed;

/**
 * Where in the configuration an address was defined. Set when the address is built, never read
 * from configuration, left out of it and ignored by equals.
 */
public final class CxTypeFilter extends AddressProperty {
    CxTypeFilter(String name) {
        super(name, 67);
    }

    @Override
    public final boolean matchesValue(Object value) {
        return value instanceof TextSource;
    }

    @Override
    public final Object read(XmlAttributed node) throws ChainedException {
        throw new ChainedException("'" + this.name + "' cannot be configured");
    }
}
