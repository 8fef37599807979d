/*
 * Facebook provider that answers the SocialProvider queries with fixed values: name "facebook", a
 * feed count of 2, never authenticated and no access token. authenticate, fetchFeed and
 * refreshAuth return at once without calling their listeners, so a caller waiting on a callback
 * gets none.
 */
package fi.eldelin.fuugo.extension.some.facebook;

import fi.eldelin.fuugo.utils.social.AuthListener;
import fi.eldelin.fuugo.utils.social.AuthToken;
import fi.eldelin.fuugo.utils.social.FeedListener;
import fi.eldelin.fuugo.utils.social.SocialProvider;

import java.util.Arrays;
import java.util.List;

public class Facebook implements SocialProvider  {
	 
	private static final List permissions = Arrays.asList("publish_actions");

	@Override
	public void authenticate(AuthListener listener) {
	}

	@Override
	public void fetchFeed(FeedListener feedListener, String argument) {
		
	}

	@Override
	public int getFeedCount() {
		return 2;
	}

	@Override
	public String getName() {
		return "facebook";
	}

	@Override
	public boolean isAuthenticated() {
		return false;
	}

	/**
	 * Never authenticated, so there is no token.
	 */
	@Override
	public String getAccessToken() {
		return null;
	}

	@Override
	public void refreshAuth(AuthToken token, String verifier, AuthListener listener) {
	}

}
