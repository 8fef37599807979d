package app.net;

import java.security.NoSuchAlgorithmException;

/**
 * Makes a fresh hasher of one digest algorithm.
 */
public abstract class DigestFactory {

    protected abstract HasherSigner createHasher() throws NoSuchAlgorithmException;
}
