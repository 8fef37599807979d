/*
 * An address set holding two or more connection methods, checked at construction. Equality
 * compares the element arrays against any AddressSet, and the hash is a cached sum of the element
 * hashes. kind() groups the methods by path or address under sorted keys, and transform renders
 * them as a braced, comma-separated list.
 */
package app.net;

import app.collections.Comparisons;
import app.collections.ObjectHashMap;
import app.collections.RingDeque;
import app.core.Appender;
import app.core.ArrayUtil;

public final class MultiSocketAddress extends AddressSet {
    int cachedHash;
    private final AbstractConnectionMethod[] addresses;

    private MultiSocketAddress(AbstractConnectionMethod[] addresses) {
        this.cachedHash = 0;
        this.addresses = addresses;
        // Fewer than two addresses fail this assertion.
        if(addresses.length <= 1) {
            Assert.assertThat(false, "prirono.socket3.MultiSocketAddress.java(MultiSocketAddress.java:427)");
        }

    }

    MultiSocketAddress(AbstractConnectionMethod[] addresses, byte unused) {
        this(addresses);
    }

    @Override
    public final void setAddresses(AbstractConnectionMethod[] dest) {
        // dest must hold at least size() elements; the addresses are copied in order starting at
        // index 0.
        System.arraycopy(this.addresses, 0, dest, 0, this.addresses.length);
    }

    @Override
    public final boolean equals(Object other) {
        return !(other instanceof AddressSet)?false:ArrayUtil.equalElements(this.addresses, ((AddressSet)other).getAddresses());
    }

    @Override
    public final AbstractConnectionMethod[] getAddresses() {
        return this.addresses;
    }

    @Override
    public final int hashCode() {
        // Zero marks the hash as not yet computed, so a sum that comes out as zero is replaced by
        // a fixed non-zero value; otherwise it would be recomputed on every call. The sum does not
        // depend on element order.
        if(this.cachedHash == 0) {
            int hash = 130873;

            for(int i = 0; i < this.addresses.length; ++i) {
                hash += this.addresses[i].hashCode();
            }

            if(hash == 0) {
                hash = 42845582;
            }

            this.cachedHash = hash;
            return hash;
        } else {
            return this.cachedHash;
        }
    }

    @Override
    public final int size() {
        return this.addresses.length;
    }

    @Override
    public final ProtocolNameList kind() {
        ObjectHashMap map = new ObjectHashMap();
        AbstractConnectionMethod[] addrs = this.addresses;
        int count = addrs.length;

        // Groups addresses by getPathOrAddress into one RingDeque per key, keeping input order
        // within a group. Example: keys b, a, b give sorted keys [a, b], with two entries under b.
        for(int index = 0; index < count; ++index) {
            AbstractConnectionMethod addr = addrs[index];
            String key = addr.getPathOrAddress();
            RingDeque value = (RingDeque)map.transform(key);
            if(value == null) {
                value = new RingDeque();
                map.put(key, value);
            }

            value.add(addr);
        }

        String[] keys = new String[map.size()];
        map.copyInto(keys);
        ArrayUtil.sortStable(keys, Comparisons.stringValueComparator);
        return new ProtocolNameList(this, keys, map);
    }

    @Override
    public final Appender transform(Appender result) {
        result.appendChar('{');

        for(int i = 0; i < this.addresses.length; ++i) {
            if(i > 0) {
                result.appendChar(',');
            }

            result.appendFormattable(this.addresses[i]);
        }

        result.appendChar('}');
        return result;
    }
}
