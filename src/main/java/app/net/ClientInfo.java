/*
 * Client identity record that writes itself as a type-5 entry whose length field is patched in
 * after the body is written. The ip and requestNumber fields are public and mutable; the others
 * are fixed at construction.
 */
package app.net;

import app.core.OctoBuffer;

public final class ClientInfo implements Pacer {
    public final String id;
    public final String type;
    public final String version;
    public final long logId;
    public Endpoint ip;
    public long requestNumber;

    public ClientInfo(long logId, String id, String type, String version) {
        this.ip = Endpoint.UNSPECIFIED;
        this.requestNumber = 0;
        this.logId = logId;
        this.id = id;
        this.type = type;
        this.version = version;
    }

    @Override
    public final int write(OctoBuffer out, long l) {
        // Same type value 5 that getType reports.
        out.writeShort(5);
        // Length placeholder, filled in once the body size is known.
        out.writeInt(0);
        // Points back 4 bytes from the buffer end, at the placeholder just written, so writeIntAt
        // can fill it once the length is known.
        long lengthOffset = out.endOffset() - 4;
        out.putLong(this.logId);
        // The length is the fixed 14 plus the byte counts returned by each write here; the logId
        // write above is not added separately.
        int length = out.writeString(this.id) + 14 + out.putLong(this.requestNumber) + writeEndpoint(out, this.ip) + out.writeString(this.type) + out.writeString(this.version);
        out.writeIntAt(lengthOffset, length);
        return length;
    }

    /**
     * The endpoint as a 2-byte length and its address and port bytes; no endpoint gives length 0.
     */
    private static int writeEndpoint(OctoBuffer out, Endpoint ip) {
        if (ip == null) {
            return out.writeShort(0);
        }
        final byte[] bytes = ip.toBytes();
        return out.writeShort(bytes.length) + out.write(bytes);
    }

    @Override
    public final short getType() {
        return 5;
    }

    @Override
    public final int getLevel() {
        return 15;
    }

    @Override
    public final String toString() {
        return "ClientInfo:logID=" + this.logId + ",ID=" + this.id + ",ip=" + this.ip + ",nr=" + this.requestNumber + ",type=" + this.type + ",version=" + this.version;
    }
}
