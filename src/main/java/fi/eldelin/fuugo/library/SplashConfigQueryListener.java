/*
 * Handles the splash screen's configuration query: the reply body of a successful query goes to
 * onUserInfoAvailable, while a failure clears the message and opens the login instead.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.net.HttpQuery;

final class SplashConfigQueryListener implements HttpQuery.EventListener
{
	final SplashActivity activity;


	SplashConfigQueryListener(final SplashActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onFinished(HttpQuery query, boolean success)
	{
		if (success)
		{
			final String s = query.getResponseBody();
			SplashActivity.onUserInfoAvailable(activity, s);
		}
		else
		{
			final String sMsg = "onFinished() - ERROR"
					+ " - failed to load xml: " + query
					+ ", " + query.getErrorMessage();
			// A failed load is not retried here; the flow falls back to login.
			SplashActivity.clearMessageAndOpenLogin(activity);
		}
	}
}
