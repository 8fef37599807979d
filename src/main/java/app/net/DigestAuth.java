package app.net;

import app.core.BaseCodec;
import app.core.OctoBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HTTP Digest (RFC 2617, MD5) computations: the hash of username, realm and secret, and the
 * request digest, which is left in digestBuffer.
 */
final class DigestAuth {
    /** The 16 bytes of the last computed request digest. */
    OctoBuffer digestBuffer = new OctoBuffer(new byte[16]);

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        return BaseCodec.encodeHex(bytes).toLowerCase();
    }

    /** MD5 of "username:realm:secret" (HA1). */
    final byte[] computeHash(String username, String realm, String secret) {
        return md5(username + ":" + realm + ":" + secret);
    }

    /**
     * MD5 of "HA1:nonce:nc:cnonce:qop:HA2" with HA2 the MD5 of "method:uri", followed by
     * ":MD5(body)" for qop auth-int. Empty nc and cnonce are kept as empty fields.
     */
    final void writeResponse(HttpRequestHeader request, byte[] secretHash, String uri, String nonce,
            String nc, String cnonce, String qop) {
        String a2 = request.getMethod() + ":" + uri;
        if ("auth-int".equals(qop)) {
            a2 = a2 + ":" + hex(md5(request.getBodyString()));
        }
        digestBuffer = new OctoBuffer(md5(hex(secretHash) + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + hex(md5(a2))));
    }
}
