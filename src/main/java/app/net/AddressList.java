package app.net;

/**
 * The members of an address set as an indexed list: each entry is a set of addresses under a
 * name.
 */
public abstract class AddressList {

    /** The members of an address set. */
    public static AddressList fromSet(AddressSet set) {
        return set.kind();
    }

    /** One entry per address, each named by its path or address. */
    public static AddressList of(HttpAddress... addresses) {
        return AddressSet.ofArray(addresses).kind();
    }

    public abstract int size();

    public abstract AddressSet addressesAt(int index);

    public abstract String nameAt(int index);
}
