/*
 * Collects device MAC addresses and sets the process-wide HTTPS defaults that QueryTask installs
 * before every query. Two static flags make each install step run once per process. Because each
 * flag is set after its catch, a step is marked done even when it threw. defaultTrustManagers is
 * also used by the trust manager classes.
 */
package fi.eldelin.fuugo.utils.net;

import android.annotation.TargetApi;
import android.os.Build;

import java.net.NetworkInterface;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings("rawtypes")
public class NetworkUtils {

	private static boolean trustInstalled;
	private static boolean verifierInstalled;

	private NetworkUtils() {
	}

	/**
	 * Returns the matching interface's address as colon-separated uppercase hex, so bytes
	 * 0x0A,0xFF give 0A:FF. It returns an empty string when no name matches, when the interface
	 * has no hardware address, or when the lookup throws. A null name takes the first interface
	 * listed.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getMacAddress(final String ifacName) {
		String s = "";
		try {
  			final List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (Iterator i = interfaces.iterator(); i.hasNext();) {
				NetworkInterface nif = (NetworkInterface) i.next();
				if (ifacName != null && !nif.getName().equalsIgnoreCase(ifacName)) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < macBytes.length; idx ++) {
					buf.append(String.format("%02X:", macBytes[idx]));
				}
				// Drops the trailing colon left by the format; this is skipped for an empty
				// address.
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				s = buf.toString();
				break;
			}
		} catch (Exception e) {
			// no address available
	    }
		return s;
	}

	static void installTrustManagers() {

		if (!trustInstalled) {
			// Install the platform's default trust managers
			try {
				// Builds a TLS context from the platform's default trust managers and makes its
				// socket factory the default for every HttpsURLConnection.
				TrustManager[] trustManagers = defaultTrustManagers();
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, trustManagers, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even when setup threw, so a failed install is not retried.
			trustInstalled = true;
		}

		if (!verifierInstalled) {
			try {
				// Installs the delegating hostname verifier, then a second TLS context built the
				// same way as the first.
				HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, defaultTrustManagers(), new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
			verifierInstalled = true;
		}
	}

	static TrustManager[] defaultTrustManagers() throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		tmf.init((KeyStore) null);
		return tmf.getTrustManagers();
	}

	public static Vector getMacAddresses() {
		Vector<String> macs = new Vector<String>();
		// eth0 comes first, then wlan0; an interface with no address is left out, so the vector
		// holds zero to two entries.
		String mac = getMacAddress("eth0");
		if (mac.length() > 0) {
			macs.add(mac);
		}
		mac = getMacAddress("wlan0");
		if (mac.length() > 0) {
			macs.add(mac);
		}
		return macs;
	}
}
