/*
 * Removes the socket filed under one route from the dispatcher's filterList, unregisters it if
 * present, then always runs checkUnused.
 */
package app.net;

public final class CounterUnregisterTask implements Runnable {
    final PacketDispatcher owner;
    private final AbstractRoute requestKey;

    CounterUnregisterTask(PacketDispatcher owner, AbstractRoute requestKey) {
        this.owner = owner;
        this.requestKey = requestKey;
    }

    public final void run() {
        StreamSocket socket = (StreamSocket) this.owner.filterList.remove(this.requestKey);
        if (socket != null) {
            socket.unregister();
        }

        PacketDispatcher.checkUnused(this.owner);
    }
}
