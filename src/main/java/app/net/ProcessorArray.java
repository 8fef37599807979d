package app.net;

public final class ProcessorArray extends ProcessorBase {
    private final AddressSet[] items;

    /**
     * Keeps the given array itself; get throws for indexes outside it.
     */
    ProcessorArray(final AddressSet[] list) {
        this.items = list;
    }

    @Override
    public final int size() {
        return this.items.length;
    }

    @Override
    public final AddressSet get(final int index) {
        return this.items[index];
    }
}
