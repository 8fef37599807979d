/*
 * Adds an integrity checksum to each outgoing packet, and checks and strips it from each incoming
 * one; a sequence number goes into either the hash or a keyed pass. getSizeOf (send) and
 * getSizeFor (receive) each take the next number from their own counter. Because sign mirrors the
 * two directions, a sender built with direction 1 emits 1, 2, 3, and a peer built with direction
 * -1 expects 1, 2, 3 on receive. Both counters skip 0 when they wrap.
 */
package app.net;

import app.core.ByteUtil;
import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;

// modify reader buffers, and writer buffers to insert checksums
public final class ChecksumFilter implements SocketListener
{
    private ChecksumFilter(int direction, HasherSigner hasherSigner, ByteSink byteSink, String s)
    {
        sign = direction > 0 ? 1 : -1;
        forwardSeq = sign;
        backSeq = -sign;
        this.checksum = hasherSigner;
        this.key = byteSink;
        // Four bytes hold the plain sequence header; the keyed pass needs a 16-byte working block
        // plus a 16-byte template.
        this.buffer = new byte[byteSink == null ? 4 : 32];
        this.name = s;
    }

    ChecksumFilter(int direction, HasherSigner hasherSigner, ByteSink byteSink, String s, byte marker)
    {
        this(direction, hasherSigner, byteSink, s);
    }

    private final HasherSigner checksum;
    private final ByteSink key;
    private final byte[] buffer;
    final String name;
    private final int sign;
    private int forwardSeq;
    private int backSeq;

    private void writeHeader(int i)
    {
        ByteUtil.writeInt(buffer, 0, i);
        checksum.write(buffer, 0, 4);
    }

    /**
     * Bytes 16 to 31 act as a template, with the sequence at 20 and the packet length at 24. Each
     * 16-byte step copies the template to bytes 0 to 15, puts the offset j in the first four
     * bytes, runs it through key.accept and passes it to chunk.write at that offset. A 40-byte
     * packet takes steps at 0, 16 and 32, and the last step covers 8 bytes.
     */
    private void fillChecksum(ChunkBuffer chunk, int i)
    {
        int j = 0;
        ByteSink sink = key;
        ByteUtil.writeInt(buffer, 16 + 4, i);
        ByteUtil.writeInt(buffer, 16 + 8, chunk.available());
        while (j < chunk.available())
        {
            System.arraycopy(buffer, 16, buffer, 0, 16);
            ByteUtil.writeInt(buffer, 0, j);
            key.accept(buffer, 0);
            chunk.write(chunk.getLongValue() + j, Math.min(16, chunk.available() - j), buffer);
            j += 16;
        }
    }

    public final int getSize()
    {
        return checksum.available();
    }

    // receive
    public final int getSizeFor(ChunkBuffer chunk) throws ChainedException
    {
        int j = backSeq;
        do backSeq -= sign;
        while (backSeq == 0);

        // The sequence number is already consumed at this point, so a rejected packet still
        // advances backSeq.
        if (chunk.available() < checksum.available())
            throw new EndOfBufferException("packet too short for checksum");

        if (key != null)
            fillChecksum(chunk, j);
        else
            writeHeader(j);

        HasherSigner signer = checksum;
        boolean test;
        int checksumLength = signer.available();
        if (chunk.available() < checksumLength)
        {
            signer.reset();
            test = false;
        }
        else
        {
            // Read last bytes from chunk
            DataReader reader = chunk.duplicate();
            // The duplicate keeps a view of the trailing checksum bytes, while the original chunk
            // is cut down to the payload that gets hashed.
            reader.seek(reader.available() - checksumLength);
            chunk.dropFromEnd(checksumLength);

            // write bytes and compare reader bytes
            signer.write(chunk);
            test = signer.accepts(reader);
        }

        if(test)
        {
            // The returned value is the sequence number this packet was checked against.
            return j;
        }
        else
            throw new ChainedException("integrity checksum failed");
    }

    // send
    public final int getSizeOf(OctoBuffer ec)
    {
        int i = forwardSeq;
        do forwardSeq += sign;
        while (forwardSeq == 0);
        if (key == null)
            writeHeader(i);
        checksum.write(ec);

        // On send, the checksum is appended before the keyed pass runs over the packet; getSizeFor
        // applies the keyed pass before verifying.
        checksum.copyTo(ec);
        if (key != null)
            fillChecksum(ec, i);

        return i;
    }
}
