/*
 * Adapts a java.security.MessageDigest to ReusableHasher. The write overloads feed bytes and
 * return how many were consumed. copyOut and computeDigest finish the hash into a caller array or
 * into the inherited buffer.
 */
package app.net;

import java.security.DigestException;
import java.security.MessageDigest;

public final class DigestWrapper extends ReusableHasher
{
    DigestWrapper(int i, MessageDigest messageDigest, int i1)
    {
        super(16,16);
        digest = messageDigest;
        int d = messageDigest.getDigestLength();
        // Only a 16-byte digest length is accepted, with 0 let through for providers that report
        // no length.
        if (!(d == 0 || d == 16))
            Assert.assertThat(false, "streamco.crypto.jre.DigestWrapper.java(DigestWrapper.java:33)");
    }

    final MessageDigest digest;

    public final int write(int i)
    {
        digest.update((byte) i);
        return 1;
    }

    public final int write(byte[] bs)
    {
        digest.update(bs);
        return bs.length;
    }

    public final int copyOut(byte[] bs, int i)
    {
        try
        {
            // MessageDigest.digest also resets the digest, so the next write starts a new hash.
            if (digest.digest(bs, i, bufferSize) != bufferSize)
                Assert.assertLogged(false, "streamco.crypto.jre.DigestWrapper.java(DigestWrapper.java:62)");
        }
        catch (DigestException digestexception)
        {
            throw new RuntimeException(digestexception);
        }
        return bufferSize;
    }

    public final int write(byte[] bs, int offset, int length)
    {
        digest.update(bs, offset, length);
        return length;
    }

    public final void reset()
    {
        digest.reset();
    }

    protected final byte[] computeDigest()
    {
        copyOut(buffer, 0);
        return buffer;
    }

}
