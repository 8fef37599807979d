package app.net;

import app.operation.ShutdownAction;

public final class DispatchTask2 implements ShutdownAction {
    final DispatcherStarter parent;
    private final PacketDispatcher handler;
    private final ReboundSession payload;

    DispatchTask2(DispatcherStarter parent, PacketDispatcher handler, ReboundSession payload) {
        this.parent = parent;
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final void run() {
        PacketDispatcher.relay(this.handler, this.payload);
    }
}
