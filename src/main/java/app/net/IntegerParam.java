/*
 * AddressProperty, built with 10 as its second argument, whose values are the named attribute read
 * as a required int and boxed; only Integer objects match.
 */
package app.net;

import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlAttributed;

public final class IntegerParam extends AddressProperty {

    IntegerParam(String s) {
        super(s, 10);
    }

    @Override
    public final Object read(XmlAttributed xmlAttributed) throws ChainedException {
        return new Integer(ConfigParser.getRequiredInt(xmlAttributed, name));
    }

    @Override
    public final boolean matchesValue(Object obj) {
        return obj instanceof Integer;
    }


}
