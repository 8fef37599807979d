/*
 * Fetches an OAuth request token off the main thread and passes it, with the caller's listener, to
 * Twitter4j.onRequestTokenAcquired. When the service gives no response, fetchRequestToken rebuilds
 * the owner's twitter client and calls itself again. That replaces the client the other tasks
 * share, from this background thread.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import android.os.AsyncTask;

import fi.eldelin.fuugo.utils.social.AuthListener;

import java.lang.ref.WeakReference;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

final class RequestTokenTask extends AsyncTask {
	
	private final WeakReference owner;
	private AuthListener listener = null;
	/**
	 * Counts requests across the recursive retries. Starting at 1 and retrying only while below 5
	 * allows at most five requests: the fifth failure leaves attempts at 5 and the retry stops.
	 */
	private int attempts = 1;

	RequestTokenTask(Twitter4j owner) {
		this.owner = new WeakReference(owner);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Kept in a field because onPostExecute runs after doInBackground and must pass on the
		// same listener.
		listener = ((AuthListener[]) params)[0];
		return fetchRequestToken();
	}
	
	@Override
	protected void onPostExecute(Object requestToken) {
		// Skipped when the provider has been collected; the listener then gets no callback at all.
		if (owner.get() != null) {
			((Twitter4j) owner.get()).onRequestTokenAcquired((RequestToken) requestToken, listener);
		}
	}
	
	private RequestToken fetchRequestToken() {
		RequestToken requestToken = null;
		try {
			requestToken = ((Twitter4j) owner.get()).twitter.getOAuthRequestToken();
		} catch (TwitterException e) {
			if (e.getStatusCode() == 401) {
				// Unauthorized: give up without logging
			} else if (e.getStatusCode() == -1) {
				// No response: rebuild the client and retry a few times
				if (attempts < 5) {
					attempts++;
					ConfigurationBuilder confbuilder = new ConfigurationBuilder()
							.setDebugEnabled(true)
							.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
							.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
			        // A stored access token is added so the rebuilt client keeps the user's
			        // existing authorization.
			        boolean alreadyAuthenticated = ((Twitter4j) owner.get()).isAuthenticated();
		            if (alreadyAuthenticated) {
		            	confbuilder.setOAuthAccessToken(((Twitter4j) owner.get()).preferences.getString("key_access_token", ""))
		            		.setOAuthAccessTokenSecret(((Twitter4j) owner.get()).preferences.getString("key_access_secret", ""));
		            }
					Twitter twitter = new TwitterFactory(confbuilder.build()).getInstance();
					((Twitter4j) owner.get()).twitter = twitter;
					// The recursive call's result, possibly null, becomes this call's result.
					requestToken = fetchRequestToken();
				}
			} else {
				e.printStackTrace();
			}
		}
		// Null on any failure, which onPostExecute reports as onAuthComplete(false, null).
		return requestToken;
	}

}
