package app.log;

import app.core.PacketBuffer;

/**
 * OS description: a name string and a serialised form for buffers.
 */
public abstract class PlatformOs {

    public abstract String getOsName();

    public abstract void writeTo(PacketBuffer buffer);

}
