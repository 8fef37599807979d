package app.log;

import app.core.PacketBuffer;

public final class JavaOs extends PlatformOs {

    @Override
    public final String getOsName() {
        return "";
    }

    @Override
    public final void writeTo(PacketBuffer buffer) {
        // Writes an empty length-prefixed block: reserve the prefix, then patch it.
        buffer.writeLengthAt(buffer.reserveLengthPrefix());
    }

    @Override
    public final String toString(){
        return "OS name: Java";
    }

}
