/*
 * Handles the end of a user info query started by CsmClient, where success means a 200 response
 * code as decided by QueryTask. On success it feeds the response body to the key ring's user key.
 * If the key then validates, it clears the paywall flag and reports that user info is available;
 * otherwise it reports invalid user data. A failed query is reported as a network error carrying
 * the query's error message.
 */
package fi.eldelin.fuugo.utils.login;

import fi.eldelin.fuugo.utils.net.HttpQuery;

final class UserInfoCallback implements HttpQuery.EventListener {

	final CsmClient client;
	final KeyRing keyRing;
	final CsmClient.UserInfoListener listener;

	UserInfoCallback(CsmClient client, KeyRing keyRing, CsmClient.UserInfoListener listener) {
		this.client = client;
		this.keyRing = keyRing;
		this.listener = listener;
	}

	@Override
	public final void onFinished(HttpQuery query, boolean success) {
		if (success) {
			final String msgParsed = query.getResponseBody();
			final String msg = "onUserInfoAvailable() - " + msgParsed;
			keyRing.getUserKey().update(msgParsed);
			if (keyRing.getUserKey().isValid()) {
				keyRing.setPaywallFlag(false);
				listener.onUserInfoAvailable();
			} else {
				listener.onError(new fi.eldelin.fuugo.utils.Error("Error!", "Invalid user data"));
			}
		} else {
			final String msg = "onFinished() - ERROR - " + query + ", " + query.getErrorMessage();
			listener.onError(new fi.eldelin.fuugo.utils.Error("Error!", "Network error", query.getErrorMessage()));
		}
	}
}
