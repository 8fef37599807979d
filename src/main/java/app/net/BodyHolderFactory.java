package app.net;

/**
 * Ties a listening stream to the address it was asked for, when a mapped address was opened
 * instead.
 */
final class BodyHolderFactory {

    private BodyHolderFactory() {
    }

    static BodyHolder create(Transport address, BodyHolder holder) {
        if (holder.getBody() != address && holder instanceof ListenerSocket) {
            ((ListenerSocket) holder).onResult(address);
        }
        return holder;
    }
}
