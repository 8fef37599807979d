/*
 * Receives the result of a social authorization request for an AuthActivity. On success it stores
 * the request token on the activity. Unless the provider already reports itself authenticated, it
 * then sends the activity's web view through an AuthWebViewClient and loads the token string as
 * the page URL. On failure it shows a long toast.
 */
package fi.eldelin.fuugo.library;

import android.content.Context;
import android.widget.Toast;

import fi.eldelin.fuugo.utils.social.AuthListener;
import fi.eldelin.fuugo.utils.social.AuthToken;
import fi.eldelin.fuugo.utils.social.SocialProvider;

final class AuthTokenListener implements AuthListener {
	final AuthActivity activity;
	final SocialProvider provider;

	AuthTokenListener(AuthActivity activity, SocialProvider provider) {
		this.activity=activity;
		this.provider=provider;
	}
	
	@Override
	public final void onAuthComplete(boolean success, AuthToken requestToken) {
		if (success) {
			activity.token=requestToken;
			if (!provider.isAuthenticated()) {
				// The client is installed before loadUrl so that it handles the page load from its
				// first navigation.
				activity.webView.setWebViewClient(new AuthWebViewClient(this, requestToken));
				initiateWebAuth(requestToken);
			}
		} else {
			Context context = activity.webView.getContext();
			Toast.makeText(context, R.string.authorization_failed, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The one-argument callback does nothing; only the token-bearing variant acts.
	 */
	@Override
	public final void onAuthComplete(boolean success) {
		
	}


	private void initiateWebAuth(AuthToken requestToken) {
		final String message="initiateWebAuth() - loading: "+requestToken.getToken();
		activity.webView.loadUrl(requestToken.getToken());
	}
}
