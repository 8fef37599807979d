/*
 * Accepts an address attribute only when its XML value is exactly "true" and reads it as
 * Boolean.TRUE; any other value, including a missing one, throws ChainedException. `matchesValue`
 * tests for that same Boolean.TRUE instance.
 */
package app.net;

import app.core.ChainedException;
import app.xml.XmlAttributed;

public class BooleanFlagOption extends AddressProperty {
    @Override
    public final boolean matchesValue(Object o) {
        return o == Boolean.TRUE;
    }

    BooleanFlagOption(String shortName) {
        // The single-name form registers with flags value 14.
        this (shortName, 14, (byte) 0);
    }

    /**
     * The byte argument only tells this overload apart and is never read.
     */
    BooleanFlagOption(String name, int flags, byte unused) {
        super(name, flags);
    }

    @Override
    public final Object read(XmlAttributed t)
            throws ChainedException {
        if ("true".equals(t.getAttributeValue(this.name))) {
            return Boolean.TRUE;
        } else {
            throw new ChainedException("The value of '" + this.name
                    + "' must always be 'true'");
        }
    }
}
