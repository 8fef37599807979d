/*
 * Branches the splash flow on authorization: an authorized user goes on to initApplication, and
 * otherwise the unauthorized-usage text is shown on the splash screen.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.auth.AuthorizatorListener;

final class SplashAuthorizatorListener implements AuthorizatorListener
{
	final SplashActivity activity;


	SplashAuthorizatorListener(final SplashActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onAuthorized(boolean authorized)
	{
		if (authorized)
		{
			activity.initApplication();
		}
		else
		{
			String string = activity.getResources().getString(R.string.unauthorized_usage);
			activity.showMessage(string);
		}
	}
}
