package app.net;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Shared crypto state of the process: one seeded random source and the digest that key
 * exchange and integrity checks hash with (MD5, 16 bytes).
 */
final class CryptoContext {

    private static final DigestFactory digests = new Md5Factory();
    private static SecureRandom random;

    private CryptoContext() {
    }

    /** Creates and seeds the random source on first use. */
    static synchronized void init() {
        if (random == null) {
            random = new SecureRandom();
            random.nextBytes(new byte[1]);
        }
    }

    static synchronized SecureRandom secureRandom() {
        init();
        return random;
    }

    static ReusableHasher newHasher() {
        try {
            return (ReusableHasher) digests.createHasher();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
