/*
 * Builds login-service URLs from a key ring's keys and runs a user info GET query whose answer
 * reaches a listener through a UserInfoCallback. The static builders join a base URL, an auth_id
 * or session_id value and optional name=value pairs. requestUserInfo keeps the running query so
 * that onInterrupt can cancel it.
 */
package fi.eldelin.fuugo.utils.login;

import fi.eldelin.fuugo.utils.Interruptible;
import fi.eldelin.fuugo.utils.net.GetQuery;
import fi.eldelin.fuugo.utils.net.HttpQuery;

import java.util.Vector;

import org.apache.http.NameValuePair;

public class CsmClient implements Interruptible {

	/**
	 * Holds the latest query started by requestUserInfo and stays null until the first request.
	 */
	private HttpQuery query;

	public static final String buildAuthUrl(KeyRing keyRing) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(keyRing.getLoginKey().getUrl());
		buffer.append("?auth_id=");
		buffer.append(keyRing.getUserKey().getAuthId());
		return buffer.toString();
	}

	public static final String buildUrlWithParams(KeyRing keyRing, String targetUrl, Vector params) {
		StringBuffer buffer = new StringBuffer();
		// createLoginKey throws IllegalStateException unless the key ring was set up with
		// configurePayWall.
		buffer.append(keyRing.createLoginKey(targetUrl).getUrl());
		buffer.append("?auth_id=");
		buffer.append(keyRing.getUserKey().getAuthId());
		appendParams(params, buffer);
		return buffer.toString();
	}

	public static String buildSessionUrl(LoginKey loginKey, String sessionId, Vector params) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(loginKey.getUrl());
		buffer.append("?session_id=");
		buffer.append(sessionId);
		appendParams(params, buffer);
		return buffer.toString();
	}

	/**
	 * Appends each pair as &name=value with no URL encoding, so pairs (a,1),(b,2) add &a=1&b=2. An
	 * empty vector adds nothing, and every element must be a NameValuePair for the cast to hold.
	 */
	private static void appendParams(Vector params, StringBuffer buffer) {
		for (NameValuePair valuePair: (Vector<NameValuePair>) params) {
			buffer.append('&');
			buffer.append(valuePair.getName());
			buffer.append('=');
			buffer.append(valuePair.getValue());
		}
	}
	@Override
	public final void onInterrupt() {
		// cancel only clears the query's listener, so the request still runs but no result is
		// delivered.
		if (query != null) {
			String msg = "cancel() - " + query;
			query.cancel();
		}
	}

	public final void requestUserInfo(final KeyRing keyRing, final String url, final UserInfoListener listener) {
		String msg = "requestUserInfo() - " + url;
		// Each call replaces the stored query, so onInterrupt reaches only the newest one.
		query = new GetQuery(url);
		query.execute(new UserInfoCallback(this, keyRing, listener));
	}


	public interface UserInfoListener {

		void onUserInfoAvailable();

		void onError(fi.eldelin.fuugo.utils.Error error);
	}
}
