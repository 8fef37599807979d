/*
 * Writes a length-prefixed record of the platform name and fixed build fields into an OctoBuffer.
 */
package app.log;

import app.core.OctoBuffer;

public final class PlatformInfo {

    /**
     * Null is written as an empty C string, so a missing platform name keeps the field count
     * fixed.
     */
    private static int writeCStringSafe(OctoBuffer buffer, String s){
        return buffer.writeCString(s == null ? "" : s);
    }

    public static void writeInfo(OctoBuffer buffer){
        // The prefix is reserved first and filled at the end, so it covers the four strings and
        // the var-long written in between.
        long pos = buffer.reserveLengthPrefix();
        writeCStringSafe(buffer, Platform.getPlatformName());
        writeCStringSafe(buffer, "131016B@v314");
        writeCStringSafe(buffer, "v314");
        writeCStringSafe(buffer, "android-sdk");
        buffer.writeVarLong(1381917531930L);
        buffer.writeLengthAt(pos);
    }

}
