package app.net;

import app.core.OctoBuffer;
import app.core.Compressor;
import java.io.IOException;

final public class GzipEncoder {
    public static void gzip(OctoBuffer dest, OctoBuffer packet) {
        final int offset = dest.getLength();
        try {
            // Header space is reserved first and filled after compression, once size and hash are
            // known.
            dest.reserveHeader();
            Compressor.gzipCompress(packet, dest);
            // size counts the header plus the compressed payload; the hash covers only the bytes
            // after the first 14.
            final int size = dest.getLength() - offset;
            //Header.hash is written at the end.
            final int payloadHash = dest.hashRange(offset + 14, size - 14); //computes the checksum
            final PacketHeader head; //A temp. object of the header class
            head = new PacketHeader(size, (byte) 0, (byte) 1, payloadHash);
            //Write instance variables of the header. version(int) and size(int)
            dest.setInt(offset + 0, head.version);
            dest.setInt(offset + 4, head.size);
            //Encoding and packing bytes.
            dest.setByteAt(offset + 8, head.encoding);
            dest.setByteAt(offset + 9, head.packing);
            //Write the hash only for version 11 and later.
            if (head.version >= 0x0000000B) {
                dest.setInt(offset + 10, head.hash);
            }
        } catch (IOException e) {
            // Compression errors are not rethrown; they only trigger a failed assertion.
            Assert.assertThat(false, "GZipping failed:\n" + e);
        }
    }
}
