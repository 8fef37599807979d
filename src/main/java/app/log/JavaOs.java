/*
 * Describes the OS for the plain Java runtime: an empty OS name, and a serialized record that is
 * only a length prefix covering nothing.
 */
package app.log;

import app.core.OctoBuffer;

public final class JavaOs extends PlatformOs {

    @Override
    public final String getOsName() {
        return "";
    }

    @Override
    public final void writeTo(OctoBuffer buffer) {
        buffer.writeLengthAt(buffer.reserveLengthPrefix());
    }

    @Override
    public final String toString(){
        return "OS name: Java";
    }

}
