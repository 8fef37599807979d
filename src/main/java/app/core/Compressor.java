package app.core;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression from one OctoBuffer into another.
 */
public final class Compressor {

    private Compressor() {
    }

    /**
     * Appends the gzip form of the readable bytes of source to dest. source is left unconsumed.
     */
    public static void gzipCompress(OctoBuffer source, OctoBuffer dest) throws IOException {
        GZIPOutputStream out = new GZIPOutputStream(new BufferOutputStream(dest));
        source.writeTo(out);
        out.close();
    }
}
