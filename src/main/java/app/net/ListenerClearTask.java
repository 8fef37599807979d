/*
 * Clears the dispatcher's current listener. If the stream is still initial, it registers the
 * dispatcher under the stream's packet in datagramPending while holding the datagramExecutor
 * monitor, and then runs checkUnused.
 */
package app.net;

public final class ListenerClearTask implements Runnable {
    final PacketDispatcher owner;

    ListenerClearTask(PacketDispatcher owner) {
        this.owner = owner;
    }

    public final void run() {
        PacketDispatcher.setCurrentListener(this.owner, null);
        if (owner.stream.isInitial()) {
            synchronized (owner.ownerConfig.datagramExecutor) {
                owner.ownerConfig.datagramPending.put(owner.stream.getPacket(), owner);
            }
        }
        PacketDispatcher.checkUnused(this.owner);
    }
}
