/*
 * Proxy option set: 17 boolean flags, an optional address, an info XML node and a UDP payload
 * size. NONE has every flag off; one constructor sets flags 0, 15 and 16 directly, and the other
 * reads flags from an XML config. isEnabled looks only at flags 0 to 14.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.StringFormatUtils;
import app.xml.XmlNode;

public final class OptRecord implements ProxyOptions {
    public static final OptRecord NONE;
    private final boolean[] flags;
    private final Endpoint ip;
    private final XmlNode info;
    private final int udpPayload;

    static {
        NONE = new OptRecord();
    }

    private OptRecord() {
        this.flags = new boolean[17];
        this.ip = null;
        this.info = null;
        this.udpPayload = 0;
    }

    /**
     * Flag 0 is always set here, so isEnabled returns true for records made this way.
     */
    OptRecord(XmlNode xmlNode, Endpoint ip, boolean z, boolean z2) {
        this.flags = new boolean[17];
        this.ip = ip;
        this.info = xmlNode;
        this.udpPayload = 0;
        this.flags[0] = true;
        this.flags[16] = z;
        this.flags[15] = z2;
    }

    OptRecord(XmlNode config, boolean face) throws ChainedException {
        int i = 0;
        this.flags = new boolean[17];
        // Without config no flag is set, and the address is the loopback only when face is true.
        if (config == null) {
            Endpoint endpoint;
            if (face) {
                endpoint = Endpoint.LOOPBACK;
            } else {
                endpoint = null;
            }
            this.ip = endpoint;
            this.info = null;
            this.udpPayload = 0;
        } else {
            // Clamped to 0..1464: 2000 becomes 1464, -5 becomes 0, and a missing attribute gives
            // 0.
            this.udpPayload = Math.min(1464, Math.max(0, ConfigParser.getIntIfPresent(config, "udpPayload", 0)));
            if (face) {
                if (config.hasAttribute("ipp")) {
                    this.ip = new Endpoint(config.getAttributeValue("ipp"));
                } else {
                    this.ip = Endpoint.LOOPBACK;
                }
            } else {
                this.ip = null;
            }
            ObjectHashMap tokenMap = (ObjectHashMap) ProxyOptions.defaultFactory.produce();
            // Each comma-separated token in trueValues is mapped to a flag index; an unknown token
            // throws, and an index of 17 or more would throw ArrayIndexOutOfBoundsException.
            String[] tokens = StringFormatUtils.split(config.getAttributeValue("trueValues"), ',', false);
            this.info = config.findChild("info", null);
            while (true) {
                int i2 = i;
                if (i2 < tokens.length) {
                    String str = tokens[i2];
                    Integer num = (Integer) tokenMap.transform(str);
                    if (num == null) {
                        throw new ChainedException(config, "Unrecognized token: " + str);
                    }
                    this.flags[num.intValue()] = true;
                    i = i2 + 1;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        boolean z = false;
        // Flags 15 and 16 are left out of this check.
        for (int i = 0; i < 15; i++) {
            if (this.flags[i]) {
                z = true;
                break;
            }
        }
        return z;
    }

    @Override
    public final boolean isPortEnabled(int portIndex) {
        // No range check: an index outside 0..16 throws ArrayIndexOutOfBoundsException.
        return this.flags[portIndex];
    }

    @Override
    public final Endpoint getAddress() {
        return this.ip;
    }

    @Override
    public final XmlNode getConfig() {
        return this.info;
    }

    @Override
    public final int getCount() {
        return this.udpPayload;
    }
}
