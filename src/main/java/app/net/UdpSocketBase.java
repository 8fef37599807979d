/*
 * Base for raw UDP sockets bound to one UdpEndpoint. Each send and each delivered datagram
 * refreshes lastActivity, which computeTimeout uses to count down an idle limit; subclasses do the
 * actual sending in sendTo. withListener refuses to move such a socket to another component.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

public abstract class UdpSocketBase extends DatagramSocketBase implements PacketFilter {
    protected final UdpEndpoint endpoint;
    /**
     * Millisecond time truncated to int, compared by signed difference so int wraparound does not
     * break ordering.
     */
    private int lastActivity;

    protected UdpSocketBase(SyncTSComponent component, UdpEndpoint endpoint) {
        super(component, endpoint);
        this.endpoint = endpoint;
        this.lastActivity = (int) component.currentMillis();
    }

    /**
     * Returns a UdpDefaultHandler that has already failed with i and s.
     */
    public static UdpSocketBase create(SocketSystem system, UdpEndpoint endpoint, int i, String s) {
        UdpDefaultHandler handler = new UdpDefaultHandler(system.settings, endpoint);
        handler.fail(i, s);
        return handler;
    }

    private void flush() {
        int j = this.context.getIntNow();
        // Only moves lastActivity forward, so a later time set by deliver is not overwritten.
        if (j - this.lastActivity >= 0) {
            this.lastActivity = j;
        }
    }

    @Override
    public final int computeTimeout(long l) {
        int i = 0;
        StreamManager manager = this.context.getTimeline().system;
        Endpoint address = this.endpoint.address;
        // A socket on the best local IP whose port is in blockedPorts gets a fixed 86400000
        // timeout.
        if (address.matchesAddress(manager.getBestIp())) {
            int[] blockedPorts = manager.settings.blockedPorts;
            for (int i1 = 0; i1 < blockedPorts.length; i1++) {
                if (blockedPorts[i1] == address.getPort()) {
                    return 86400000;
                }
            }
        }
        int i1 = ((int) l) - this.lastActivity;
        // Otherwise the rest of 300000 since last activity: 100000 elapsed gives 200000; elapsed
        // below -2000 or at least 300000 gives 0.
        if (i1 >= -2000 && i1 < 300000) {
            i = 300000 - i1;
        }
        return i;
    }

    @Override
    public final DatagramSocketBase withListener(SyncTSComponent component, CallbackTarget callback) {
        Log.logWithLevel("Raw UDP sockets cannot be moved", 5, "socksys");
        // Always null, after logging.
        return null;
    }

    @Override
    protected final AbstractRoute createPacket(OctoBuffer buffer, int flags, Object address) {
        if (flags != 0) {
            // Only flags 0 is supported, and address must be an Endpoint.
            Assert.assertLogged(false, "prirono.socket3.datagram.udp.UdpSocketBase.java(UdpSocketBase.java:52)");
        }
        return new UdpEndpoint((Endpoint) address);
    }

    protected final void deliver(ReceivedDatagram datagram, long l, byte[] bs, int i, Endpoint endpoint1) {
        this.lastActivity = (int) l;
        datagram.set(l, bs, i, endpoint1, this);
    }

    @Override
    public final boolean processReceive(OutboundPacket packet, OctoBuffer buffer, int flags, AbstractRoute target) {
        flush();
        boolean result;
        // Only UdpEndpoint targets can be sent to; others are logged and refused with false.
        if (target instanceof UdpEndpoint) {
            result = sendTo(packet, buffer, ((UdpEndpoint) target).address);
        } else {
            Log.logWithLevel("Cannot send from " + this + " to " + target, 5, "socksys");
            result = false;
        }
        return result;
    }

    @Override
    public final boolean accept(OutboundPacket packet, OctoBuffer buffer, int flags, Object address) {
        flush();
        return sendTo(packet, buffer, (Endpoint) address);
    }

    protected abstract boolean sendTo(OutboundPacket packet, OctoBuffer buffer, Endpoint address);

    @Override
    protected final boolean processOutgoing(AbstractRoute target, OctoBuffer buffer, int flags, Object address) {
        // True only for flags 0 and a UdpEndpoint target whose address equals address.
        return flags == 0 && (target instanceof UdpEndpoint) && address.equals(((UdpEndpoint) target).address);
    }

    @Override
    protected final int writeLength(OctoBuffer buffer, int flags, Object address) {
        // Depends only on address, mixed through UdpEndpoint.mix.
        return UdpEndpoint.mix(address.hashCode());
    }

    @Override
    public final AbstractRoute getPacket() {
        return this.endpoint;
    }

    @Override
    public final AbstractConnectionMethod getAddress() {
        return this.endpoint;
    }
}
