/*
 * Exchanges an authorized request token for an access token off the main thread. doInBackground
 * unpacks the AccessTokenParams and asks the owner's twitter client for the token. onPostExecute
 * then hands the result, or null after any exception, to Twitter4j.onAccessTokenAcquired. The
 * owner is held weakly, so a pending task does not keep the provider alive.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

final class AccessTokenTask extends AsyncTask {
	
	private final WeakReference owner;
	private AccessTokenParams params;
	
	AccessTokenTask(Twitter4j owner) {
		this.owner = new WeakReference(owner);
	}

	private AccessToken fetchAccessToken(AccessTokenParams... params) {
		// Only the first element is used; it is kept in a field so that onPostExecute can reach
		// its listener later.
		this.params = params[0];
		// The token must be a RequestTokenAuthToken, whose getData returns the RequestToken.
		RequestToken requestToken = (RequestToken) this.params.token.getData();

		AccessToken accessToken = null;
		try {
			// An empty verifier requests the token without one; a null verifier throws here and
			// ends as a null result.
			boolean donePinPage = this.params.verifier.equals("");
			if (donePinPage) {
				accessToken = ((Twitter4j) owner.get()).twitter
						.getOAuthAccessToken(requestToken);
			} else {
				accessToken = ((Twitter4j) owner.get()).twitter
						.getOAuthAccessToken(requestToken, this.params.verifier);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return accessToken;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchAccessToken((AccessTokenParams[]) params);
	}

	@Override
	protected void onPostExecute(Object token) {
		AccessToken accessToken = (AccessToken) token;
		if (owner.get() != null) {
			((Twitter4j) owner.get()).onAccessTokenAcquired(accessToken, params.listener);
		}
	}

}
