/*
 * Reacts to the end of an auth step for an AuthActivity: on success it passes the provider's
 * access token to AuthActivity.onAuthorized, and otherwise it shows a long toast with the failure
 * message.
 */
package fi.eldelin.fuugo.library;

import android.widget.Toast;

import fi.eldelin.fuugo.utils.social.AuthListener;
import fi.eldelin.fuugo.utils.social.AuthToken;

final class AuthAccessTokenListener implements AuthListener
{
	final AuthActivity activity;


	AuthAccessTokenListener(final AuthActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onAuthComplete(final boolean success,
	                                 final AuthToken token)
	{
	}


	@Override
	public final void onAuthComplete(final boolean success)
	{
		final String sMsg = "onAccessTokenLoaded() - " + success;

		if ( success )
		{
			// The token is read from activity.provider when the step completes, because this
			// overload gets only the success flag.
			final String msg = activity.provider.getAccessToken();
			AuthActivity.onAuthorized(activity, msg);
		}
		else
		{
			Toast.makeText(activity.pinField.getContext(),
					activity.getString(R.string.message_failed),
					Toast.LENGTH_LONG).show();
		}
	}
}
