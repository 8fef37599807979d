/*
 * Wraps delivered endpoints in a StreamifiedPacket channel built from the source and from a
 * factory taken from the primary endpoint. It passes that channel to the listener socket with a
 * null first argument, and is available only while the sink is drained.
 */
package app.net;

public final class StreamifiedPacketForwarder implements Checkable {
    final StreamTarget source;
    private final ListenerSocket sink;

    StreamifiedPacketForwarder(StreamTarget source, ListenerSocket sink) {
        this.source = source;
        this.sink = sink;
    }

    @Override
    public final void deliver(DualEndpoint endpoints) {
        Channel packet = StreamifiedPacket.create(endpoints, this.source, endpoints.getPrimary().newFactory());
        this.sink.onData(null, packet);
    }

    @Override
    public final boolean isAvailable() {
        return this.sink.isDrained();
    }
}
