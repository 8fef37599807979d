package app.net;

import app.core.PacketBuffer;

/**
 * Supplies packet buffers to callers that need one.
 */
public interface BufferFactory {
    PacketBuffer createBuffer();
}
