package fi.eldelin.fuugo.utils.net;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Every check goes to the platform's default trust manager captured at construction, so this
 * accepts exactly the chains that manager accepts, and lists its accepted issuers.
 */
final class TrustAllCertsManager implements X509TrustManager {

	private final X509TrustManager platformManager;

	TrustAllCertsManager() throws GeneralSecurityException {
		platformManager = (X509TrustManager) NetworkUtils.defaultTrustManagers()[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return platformManager.getAcceptedIssuers();
	}
}
