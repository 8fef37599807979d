package app.net;

import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.DelegatingHandle;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

/**
 * Decorates a DualEndpoint. Packet sources and ack filters are wrapped before reaching the inner
 * endpoint, and most other calls are forwarded unchanged.
 */
public final class RewritingPacketSocket extends DelegatingHandle implements DualEndpoint {
    private final DualEndpoint inner;
    private final PacketSizer maxSize;
    private final PacketPool codec;
    private final int headerSize;
    private SourceWrapper cachedWrapper;

    /**
     * Takes the sizer and header size from an existing socket, but the packet pool comes from the
     * new inner endpoint's context.
     */
    private RewritingPacketSocket(
            final DualEndpoint pk5Manager, final RewritingPacketSocket manager) {
        this.inner = pk5Manager;
        maxSize = manager.maxSize;
        codec = PacketPool.from(pk5Manager.getContext());
        headerSize = manager.headerSize;
    }

    RewritingPacketSocket(DualEndpoint pk5Manager, RewritingPacketSocket manager, byte marker) {
        this(pk5Manager, manager);
    }

    static PacketSizer getMaxSize(RewritingPacketSocket socket) {
        return socket.maxSize;
    }

    static void setCachedWrapper(RewritingPacketSocket socket, SourceWrapper wrapper) {
        socket.cachedWrapper = wrapper;
    }

    private WrappedFilter wrapAck(RequestFilter listener) {
        return listener == null ? null : new WrappedFilter(
                this, listener);
    }

    private SourceWrapper wrapPacket(BufferFactory pn) {
        // The cached wrapper is reused only when it wraps the very same source object. A null
        // source stays null.
        return pn == null ? null : (cachedWrapper != null && cachedWrapper.source == pn)
                ? cachedWrapper : new SourceWrapper(this, pn);
    }

    @Override
    public final TaskHost delegate() {
        return inner;
    }

    @Override
    public final void sendPacket(BufferFactory s) {
        inner.sendPacket(wrapPacket(s));
    }

    @Override
    public final void sendAck(RequestFilter pe5) {
        inner.sendAck(wrapAck(pe5));
    }

    @Override
    public final void sendText(String updatetext) {
        inner.sendText(updatetext);
    }

    @Override
    public final boolean connect(SyncTSComponent transportContext, final ResultListener auto) {
        Assert.assertThat(true,
                "acme.socket3.packet.implutil.RewritingPacketSocket.java(RewritingPacketSocket.java:186)");
        return inner.connect(transportContext, new RewritingSocketForwarder(this, auto));
    }

    @Override
    public final boolean offer(DataReader m, boolean sync, OctoBuffer m1) {
        // With m1 given, that buffer is sent as is. Without it, a pooled buffer is built from m
        // and headerSize. That buffer is recycled unless the inner endpoint took it, and this path
        // always returns false.
        if (m1 != null) {
            maxSize.getSizeOf(m1);
            return inner.offer(m1, sync, m1);
        } else {
            OctoBuffer data = codec.allocateFor(m, headerSize);
            boolean pushed = inner.offer(data, true, data);
            codec.recycleUnless(data, pushed);
            return false;
        }
    }

    @Override
    public final boolean hasCapacity() {
        return inner.hasCapacity();
    }

    @Override
    public final void removePacket(BufferFactory listener) {
        inner.removePacket(wrapPacket(listener));
        // The cache is cleared after removal, so a later sendPacket builds a new wrapper.
        cachedWrapper = null;
    }

    @Override
    public final void removeAck(RequestFilter listener) {
        inner.removeAck(wrapAck(listener));
    }

    @Override
    public final void removeTask(Runnable listener) {
        inner.removeTask(listener);
    }

    @Override
    public final boolean isClosed() {
        return inner.isShutDown();
    }

    @Override
    public final int sendBufferSize() {
        return inner.sendBufferSize();
    }

    @Override
    public final int maxWriteLength() {
        return inner.maxWriteLength();
    }

    @Override
    public final int reservedBytes() {
        return headerSize;
    }

    @Override
    public final Codec getPrimary() {
        return inner.getPrimary();
    }

    @Override
    public final Codec getSecondary() {
        return inner.getSecondary();
    }

    @Override
    public final Object lookup(int propertyId, Object value) {
        return inner.lookup(propertyId, value);
    }

    public RewritingPacketSocket(DualEndpoint pk5Manager, PacketSizer limit5) {
        this.inner = pk5Manager;
        maxSize = limit5;
        codec = PacketPool.from(pk5Manager.getContext());
        // Header size adds the sizer's size to the inner one, e.g. 8 + 4 gives 12.
        headerSize = pk5Manager.reservedBytes() + limit5.getSize();
    }
}
