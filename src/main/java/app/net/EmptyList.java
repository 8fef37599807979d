package app.net;

/**
 * The member list of an empty address set: it has no entries.
 */
final class EmptyList extends AddressList {
    final EmptyAttributes owner;

    EmptyList(EmptyAttributes owner) {
        this.owner = owner;
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final AddressSet addressesAt(int index) {
        throw new IndexOutOfBoundsException("Empty address set has no entry " + index);
    }

    @Override
    public final String nameAt(int index) {
        throw new IndexOutOfBoundsException("Empty address set has no entry " + index);
    }
}
