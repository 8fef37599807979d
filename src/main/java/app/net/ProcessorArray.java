package app.net;

public final class ProcessorArray extends AddressList {
    private final AddressSet[] items;

    /**
     * Keeps the given array itself; addressesAt and nameAt throw for indexes outside it.
     */
    ProcessorArray(final AddressSet[] list) {
        this.items = list;
    }

    @Override
    public final int size() {
        return this.items.length;
    }

    @Override
    public final AddressSet addressesAt(final int index) {
        return this.items[index];
    }

    @Override
    public final String nameAt(final int index) {
        return String.valueOf(this.items[index]);
    }
}
