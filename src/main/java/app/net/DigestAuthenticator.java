/*
 * Adds an HTTP Digest Authorization header to requests. The hash of username, realm and secret is
 * computed once in the constructor. Each call derives a response from that hash, the request's
 * file, a clock-based nonce and the qop.
 */
package app.net;

import app.core.BaseCodec;
import app.core.StringFormatUtils;
import app.core.StrBuilder;

public final class DigestAuthenticator {
    private final Rated clock;
    private final DigestAuth digest = new DigestAuth();
    public final String realm;
    public final String username;
    private final byte[] secretHash;

    public DigestAuthenticator(Rated provider, String username, String secret) {
        this(provider, username, "octowebapi", secret);
    }

    public DigestAuthenticator(Rated provider, String username, String realm, String secret) {
        this.clock = provider;
        this.username = username;
        this.realm = realm;
        this.secretHash = this.digest.computeHash(username, realm, secret);
    }

    public final void addDigestHeader(HttpRequestHeader request) {
        // The nonce is the clock's getDelay() value in decimal, and auth-int is chosen only for
        // requests that have a body.
        String nonce = Long.toString(this.clock.getDelay());
        String qop = request.hasBody() ? "auth-int" : "auth";
        this.digest.writeResponse(request, this.secretHash, request.getFile(), nonce, "", "", qop);
        String response = StringFormatUtils.normalize(BaseCodec.encodeHex(this.digest.digestBuffer.backingArray()));
        // Builds Digest qop=auth, username=..., realm=..., nonce=..., response=..., with each
        // value after qop passed through HttpUtil.writeQuoted and the digest bytes hex-encoded and
        // normalized.
        StrBuilder value = new StrBuilder("Digest qop=");
        value.appendStringOrNull(qop);
        HttpUtil.writeQuoted(value.appendStringOrNull(", username="), this.username);
        HttpUtil.writeQuoted(value.appendStringOrNull(", realm="), this.realm);
        HttpUtil.writeQuoted(value.appendStringOrNull(", nonce="), nonce);
        HttpUtil.writeQuoted(value.appendStringOrNull(", response="), response);
        request.setHeader(HeaderName.authorization, value.toString());
    }
}
