/*
 * Digest factory whose hasher wraps the JDK's MD5 MessageDigest in a DigestWrapper, with both size
 * arguments set to 16, the byte length of an MD5 digest. getInstance throws
 * NoSuchAlgorithmException when no provider offers MD5.
 */
package app.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public final class Md5Factory extends DigestFactory {
    public Md5Factory() {
    }

    @Override
    protected final HasherSigner createHasher() throws NoSuchAlgorithmException {
        try {
            if (false) {
                throw (InvalidKeySpecException) null;
            }
            return new DigestWrapper ( 16, MessageDigest.getInstance ( "MD5" ), 16 );
        } catch(InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }
    }
}
