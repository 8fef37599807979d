/*
 * One end of a two-ended packet link: connecting through a scheduler, two codecs, sending and
 * removing packets, closed state and buffer size figures.
 */
package app.net;

import app.operation.SyncTSComponent;

public interface DualEndpoint extends ReadHandlerHost, PacketOfferTarget {
    boolean connect(SyncTSComponent scheduler, ResultListener listener);

    Object lookup(int key, Object fallback);

    Codec getPrimary();

    Codec getSecondary();

    void sendPacket(BufferFactory source);

    void removePacket(BufferFactory source);

    void removeTask(Runnable task);

    boolean isClosed();

    int sendBufferSize();

    int maxWriteLength();

    int reservedBytes();
}
