package app.net;

import app.operation.ImmediateShutdown;

/**
 * Child of a UdpPortExam that closes the exam's receiving sockets when the exam shuts down.
 */
final class PortProbeTask extends ImmediateShutdown {
    final UdpPortExam owner;

    PortProbeTask(UdpPortExam owner) {
        super(owner.context);
        this.owner = owner;
    }

    @Override
    protected final void onShutdown() {
        DatagramSocketBase[] receivers = UdpPortExam.getReceivers(this.owner);
        for (int i = 0; i < receivers.length; i++) {
            if (receivers[i] != null) {
                receivers[i].onBegin();
            }
        }
    }
}
