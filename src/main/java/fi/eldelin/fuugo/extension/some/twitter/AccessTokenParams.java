/*
 * Bundles the request token, listener and verifier that Twitter4j.refreshAuth hands to
 * AccessTokenTask as its single execute argument.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import fi.eldelin.fuugo.utils.social.AuthListener;
import fi.eldelin.fuugo.utils.social.AuthToken;

final class AccessTokenParams {

	final AuthToken token;
	final AuthListener listener;
	final String verifier;

	AccessTokenParams(AuthToken token, AuthListener listener, String verifier) {
		this.token = token;
		this.listener = listener;
		this.verifier = verifier;
	}

}
