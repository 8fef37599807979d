/*
 * Builds display names for transports used as counter keys. createAll names a lone transport "c".
 * Otherwise each name is made of the transport's method letters plus an optional network suffix,
 * and names that collide get their array index appended.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.StrBuilder;

public final class CounterKey {
    final int index;
    final String name;
    final Transport address;

    /**
     * Appends "tcp", "http" and "udp" for mask bits 2, 4 and 1, in that order, then ".network"
     * when PNET is set; mask 3 with network "x" gives "tcpudp.x", and mask 0 with no network gives
     * an empty name.
     */
    private CounterKey(int index, Transport address) {
        this.index = index;
        this.address = address;
        StrBuilder buffer = new StrBuilder();
        int mask = address.underlyingMethodMask();
        if ((mask & 2) != 0) {
            buffer.appendStringOrNull("tcp");
        }

        if ((mask & 4) != 0) {
            buffer.appendStringOrNull("http");
        }

        if ((mask & 1) != 0) {
            buffer.appendStringOrNull("udp");
        }

        String network = (String) address.getAttribute(AddressProperty.PNET);
        if (network != null) {
            buffer.pushChar('.').appendStringOrNull(network);
        }

        this.name = buffer.toString();
    }

    private CounterKey(Transport address) {
        this.index = 0;
        this.address = address;
        this.name = "c";
    }

    /**
     * Reuses source's index and name for another transport.
     */
    public CounterKey(Transport address, CounterKey source) {
        this.index = source.index;
        this.address = address;
        this.name = source.name;
    }

    /**
     * Appends the index to the copied name, so "udp" at index 2 becomes "udp(2)".
     */
    private CounterKey(CounterKey source) {
        this.index = source.index;
        this.address = source.address;
        this.name = source.name + "(" + this.index + ")";
    }

    static CounterKey[] createAll(Transport[] addresses) {
        CounterKey[] keys = new CounterKey[addresses.length];
        if (keys.length == 1) {
            keys[0] = new CounterKey(addresses[0]);
            return keys;
        } else {
            ObjectHashMap byName = new ObjectHashMap();

            for (int i = 0; i < keys.length; ++i) {
                CounterKey key = new CounterKey(i, addresses[i]);
                String keyName = key.name;
                // On the first repeat the earlier holder is renamed and its map entry set to null,
                // so a third duplicate renames only itself; "tcp", "tcp", "tcp" become "tcp(0)",
                // "tcp(1)", "tcp(2)".
                if (byName.contains(keyName)) {
                    CounterKey first = (CounterKey) byName.transform(keyName);
                    if (first != null) {
                        keys[first.index] = new CounterKey(first);
                        byName.put(keyName, null);
                    }

                    key = new CounterKey(key);
                } else {
                    byName.put(keyName, key);
                }

                keys[i] = key;
            }

            return keys;
        }
    }

    public final String toString() {
        return this.name;
    }
}
