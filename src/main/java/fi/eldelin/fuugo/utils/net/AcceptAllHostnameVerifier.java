/*
 * Verifies host names by passing each check to the platform's default verifier, which is captured
 * once when the instance is created.
 */
package fi.eldelin.fuugo.utils.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {

	private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return platformVerifier.verify(hostname, session);
	}
}
