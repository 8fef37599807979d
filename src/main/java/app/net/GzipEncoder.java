package app.net;

import app.core.OctoBuffer;
import app.core.ByteUtil;
import java.io.IOException;

final public class GzipEncoder {
    public static void gzip(OctoBuffer dest, OctoBuffer packet) {
        final int offset = (int) dest.endOffset();
        try {
            // Header space is reserved first and filled after compression, once size and hash are
            // known.
            dest.appendSpace(14);
            ByteUtil.gzipCompress(packet, dest);
            // size counts the header plus the compressed payload; the hash covers only the bytes
            // after the first 14.
            final int size = (int) dest.endOffset() - offset;
            //Header.hash is written at the end.
            final int payloadHash = dest.checksum(offset + 14, size - 14); //computes the checksum
            final PacketHeader head; //A temp. object of the header class
            head = new PacketHeader(size, (byte) 0, (byte) 1, payloadHash);
            //Write instance variables of the header. version(int) and size(int)
            dest.writeIntAt(offset + 0, head.version);
            dest.writeIntAt(offset + 4, head.size);
            //Encoding and packing bytes.
            dest.writeShortAt(offset + 8, head.encoding << 8 | head.packing & 255);
            //Write the hash only for version 11 and later.
            if (head.version >= 0x0000000B) {
                dest.writeIntAt(offset + 10, head.hash);
            }
        } catch (IOException e) {
            // Compression errors are not rethrown; they only trigger a failed assertion.
            Assert.assertThat(false, "GZipping failed:\n" + e);
        }
    }
}
