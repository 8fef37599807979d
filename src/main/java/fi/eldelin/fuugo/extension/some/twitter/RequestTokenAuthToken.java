/*
 * Exposes a twitter4j RequestToken through AuthToken: getData returns the raw token that
 * AccessTokenTask casts back, and getToken returns its authorization URL for the user to open.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import fi.eldelin.fuugo.utils.social.AuthToken;

import twitter4j.auth.RequestToken;

final class RequestTokenAuthToken implements AuthToken {
	
	final RequestToken requestToken;

	RequestTokenAuthToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	@Override
	public Object getData() {
		return requestToken;
	}

	@Override
	public String getToken() {
		return requestToken.getAuthorizationURL();
	}
	
}
