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
        // Message code 5, then a 4-byte length patched in after the body is written.
        out.writeShort(5);
        // Length placeholder, filled in once the body size is known.
        out.writeInt(0);
        int lengthOffset = out.position() - 4;
        out.writeLong(this.logId);
        // Stored and returned length is the sum of the writers' reported sizes plus 14.
        int length = out.writeString(this.id) + 14 + out.writeLong(this.requestNumber) + out.writeScrambled(this.ip) + out.writeString(this.type) + out.writeString(this.version);
        out.writeIntAt(lengthOffset, length);
        return length;
    }

    @Override
    public final short getCode() {
        return 5;
    }

    @Override
    public final int getLength() {
        // Fixed value, not the length written by write().
        return 15;
    }

    @Override
    public final String toString() {
        return "ClientInfo:logID=" + this.logId + ",ID=" + this.id + ",ip=" + this.ip + ",nr=" + this.requestNumber + ",type=" + this.type + ",version=" + this.version;
    }
}
