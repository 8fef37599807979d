/*
 * Defines the keys used in address attribute maps, each with a name and flag bits. Every instance
 * adds itself to a static registry when constructed, and values() turns the registry into a cached
 * array. The constructor checks three things: exactly one of the bits 8, 16, 32 or 64 is set, at
 * least one of the bits 2 or 4 is set, and no snapshot has been taken yet. All properties should
 * therefore exist before values() is first called.
 */
package app.net;

import app.collections.RingDeque;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlAttributed;

public class AddressProperty {
    /**
     * Stays null until values() runs, and is cleared again on every registration.
     */
    private static AddressProperty[] cache;
    private static final RingDeque registry = new RingDeque();
    public static final AddressProperty SERVER_ID = new AddressProperty("*SERVERID*", 67);
    public static final AddressProperty LOCATION = new CxTypeFilter("*LOCATION*");
    public static final AddressProperty PRIORITY = new IntegerParam("priority");
    public static final AddressProperty PNET = new ConnectionTypeFilter("pnet");
    public static final AddressProperty FILTER = new ValueFilter("filter");
    public static final AddressProperty AUTHORIZATION = new UdpAddressType("authorization");
    public static final AddressProperty SERVER_PARAMS = new StreamType("paramsServer", 20);
    public static final AddressProperty CLIENT_PARAMS = new StreamType("paramsClient", 18);
    public static final AddressProperty SYMMETRIC = new MeMessageFilter("symmetric");
    public static final AddressProperty ALLOW_EMPTY_POST = new StreamMatcher("allowEmptyPost");
    public static final AddressProperty DEBUG = new BooleanFlagOption("DEBUG");
    public static final AddressProperty IN_SOCKET_CORE = new UdpSocketType("inSocketCore");
    public final String name;
    public final int flags;

    AddressProperty(String name, int flags) {
        this.name = name;
        this.flags = flags;
        // For example SERVER_ID's 67 masks to 64 here and to 2 under 6, so it passes both checks.
        int f = flags & 120;
        if (!(f == 64 || f == 8 || f == 16 || f == 32)) {
            Assert.assertLogged(false, "prirono.socket3.properties.AddressProperty.java(AddressProperty.java:299)");
        }
        if ((flags & 6) == 0) {
            Assert.assertLogged(false, "prirono.socket3.properties.AddressProperty.java(AddressProperty.java:303)");
        }
        // A property created after values() has built its array is reported through a logged
        // assertion.
        if (cache != null) {
            Assert.assertLogged(false, "prirono.socket3.properties.AddressProperty.java(AddressProperty.java:305)");
        }
        registry.add(this);
        // Clearing the cache makes the next values() call rebuild the array including this
        // property.
        cache = null;
    }

    public static AddressProperty[] values() {
        AddressProperty[] c = cache;
        if (c == null) {
            c = new AddressProperty[registry.size()];
            registry.copyInto(c);
            cache = c;
        }
        return c;
    }

    public static String stringify(Object value) {
        return value.toString();
    }

    public Object read(XmlAttributed node) throws ChainedException {
        // Reads the required attribute that carries this property's name and returns the interned
        // text.
        String value = ConfigParser.getRequiredString(node, this.name);
        return value.intern();
    }

    public boolean acceptsTarget(AbstractConnectionMethod target) {
        return true;
    }

    public boolean matchesValue(Object value) {
        // The base class accepts only String values.
        return value instanceof String;
    }

    public final String toString() {
        return "address property '" + this.name + "'";
    }
}
