/*
 * Shutdown action that, when run, hands the held rebound session to PacketDispatcher.relay
 * together with the dispatcher it was created for.
 */
package app.net;

import app.operation.ShutdownAction;

public final class ListenerReleaseHookTask implements ShutdownAction {
    final DispatcherStarter parent;
    private final PacketDispatcher handler;
    private final ReboundSession payload;

    ListenerReleaseHookTask(DispatcherStarter parent, PacketDispatcher handler, ReboundSession payload) {
        this.parent = parent;
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final void run() {
        PacketDispatcher.relay(this.handler, this.payload);
    }
}
