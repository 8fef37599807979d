/*
 * Implements SocialProvider on twitter4j with a two-step OAuth sign-in. authenticate runs
 * RequestTokenTask, whose token reaches the listener as a RequestTokenAuthToken. After the user
 * authorizes, refreshAuth runs AccessTokenTask with that token and the verifier, and
 * onAccessTokenAcquired stores the access pair. fetchFeed runs SearchTask; every task reads the
 * shared twitter client, and their callbacks run on the main thread.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import android.content.SharedPreferences;

import fi.eldelin.fuugo.utils.social.AuthListener;
import fi.eldelin.fuugo.utils.social.AuthToken;
import fi.eldelin.fuugo.utils.social.FeedListener;
import fi.eldelin.fuugo.utils.social.SocialProvider;

import java.util.Vector;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class Twitter4j implements SocialProvider {
	
	Twitter twitter;
	/**
	 * Holds the access pair under key_access_token and key_access_secret; isAuthenticated looks
	 * only at the token.
	 */
	SharedPreferences preferences;

	/**
	 * A provider keeping its access token in the given preferences. The client is built like
	 * RequestTokenTask rebuilds it, with the stored token when there is one.
	 */
	public static Twitter4j create(SharedPreferences preferences) {
		Twitter4j provider = new Twitter4j();
		provider.preferences = preferences;
		ConfigurationBuilder confbuilder = new ConfigurationBuilder()
				.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
				.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
		if (provider.isAuthenticated()) {
			confbuilder.setOAuthAccessToken(preferences.getString("key_access_token", ""))
					.setOAuthAccessTokenSecret(preferences.getString("key_access_secret", ""));
		}
		provider.twitter = new TwitterFactory(confbuilder.build()).getInstance();
		return provider;
	}

	/** Stores the acquired access token and reports the outcome to the listener. */
	void onAccessTokenAcquired(AccessToken accessToken, AuthListener listener) {
		boolean success = false;
		// A null token means AccessTokenTask failed; nothing is stored and the listener hears
		// false.
		if (accessToken != null) {
			success = true;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("key_access_token", accessToken.getToken());
			editor.putString("key_access_secret", accessToken.getTokenSecret());
			// commit writes the pair to storage before the listener is told of success.
			editor.commit();
		}
		if (listener != null) {
			listener.onAuthComplete(success);
		}
	}

	static void onSearchComplete(FeedListener listener, Vector feeds, boolean success, String query) {
		// The success flag is not passed on; a failed search reaches the listener as an empty
		// vector.
		listener.onFeedsLoaded(query, feeds);
	}

	static void onRequestTokenAcquired(RequestToken requestToken, AuthListener listener) {
		if (requestToken != null) {
			// The listener must not be null here, unlike in onAccessTokenAcquired; the wrapped
			// token is what the caller later passes to refreshAuth.
			listener.onAuthComplete(true, new RequestTokenAuthToken(requestToken));
		} else {
			listener.onAuthComplete(false, null);
		}
	}

	@Override
	public void authenticate(AuthListener listener) {
		new RequestTokenTask(this).execute(new AuthListener[]{listener});
	}
	
	@Override
	public void refreshAuth(AuthToken requestToken, String verifier, AuthListener listener) {
		// requestToken must be the RequestTokenAuthToken from authenticate, since AccessTokenTask
		// casts its data to RequestToken.
		new AccessTokenTask(this).execute(new AccessTokenParams[]{new AccessTokenParams(requestToken, listener, verifier)});
	}

	@Override
	public void fetchFeed(FeedListener feedListener, String query) {
		new SearchTask(this).execute(new FeedQuery[]{new FeedQuery(feedListener, query)});
	}

	@Override
	public String getName() {
		return "twitter4j";
	}

	@Override
	public int getFeedCount() {
		return 1;
	}

	@Override
	public boolean isAuthenticated() {
		// A missing key defaults to empty, so a provider with nothing stored counts as
		// unauthenticated.
		return !preferences.getString("key_access_token", "").equals("");
	}

	@Override
	public String getAccessToken() {
		// Returns null, not an empty string, when no token has been stored.
		return preferences.getString("key_access_token", null);
	}

}
