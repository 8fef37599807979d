/*
 * Dispatches broadcasts to a BaseActivity by comparing the intent action with a fixed list of
 * system and application actions, where the first match wins. Screen off and screen on set the
 * static BaseActivity.defaultEnabled flag and, only while the activity is started, shut it down or
 * start it up. A connectivity change reports lost internet. The application's own actions forward
 * readiness, front-end start and startup errors, and the two error actions read an Error parcel
 * from the extras.
 */
package fi.eldelin.fuugo.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

final class BaseConnectionReceiver extends BroadcastReceiver {

	final BaseActivity activity;


	BaseConnectionReceiver(final BaseActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();

		final String sMsg = "onReceive() - " + action;

		// An action that matches none of the branches is ignored.
		if (action.equals(Intent.ACTION_SCREEN_OFF))
		{
			// defaultEnabled is static, so this changes it for every BaseActivity, whether or not
			// this one has started.
			BaseActivity.defaultEnabled = false;
			if (activity.started)
			{
				activity.onShutdown();
			}
		}
		else if (action.equals(Intent.ACTION_SCREEN_ON))
		{
			BaseActivity.defaultEnabled = true;
			if (activity.started)
			{
				activity.onStartup();
			}
		}
		else if (action.equals(Intent.ACTION_BATTERY_LOW))
		{
			activity.onRefresh();
		}
		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			final ConnectivityManager cm =
					(ConnectivityManager) activity
							.getSystemService(
									Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetInfo =
					cm.getActiveNetworkInfo();

			// Only a missing or disconnected network is reported; a working connection triggers
			// nothing here.
			if ( activeNetInfo == null || !activeNetInfo.isAvailable()
					|| !activeNetInfo.isConnected() )
			{
				activity.showNoInternet();
			}
		}
		else if (action.equals("fi.eldelin.fuugo.library.event.homescreen.invalidated"))
		{
			activity.onMessageReceived(action);
		}
		else if (action
				.equals("fi.eldelin.fuugo.application.event.ready"))
		{
			activity.onReady();
		}
		else if (action.equals("fi.eldelin.fuugo.application.error.contentsource.failed.to.start")) {
			Bundle extras = intent.getExtras();
			fi.eldelin.fuugo.utils.Error error = extras.getParcelable("fi.eldelin.fuugo.extras.id.startup.error");
			activity.onContentSourceFailed(error);
		}
		else if (action.equals("fi.eldelin.fuugo.application.msg.video.frontends.started"))
		{
			activity.onFrontEndsStarted();
		}
		else if (action.equals("fi.eldelin.fuugo.application.error.video.frontend.failed.to.start"))
		{
			Bundle extras = intent.getExtras();
			fi.eldelin.fuugo.utils.Error error =
					extras.getParcelable("fi.eldelin.fuugo.extras.id.startup.error");
			activity.onVideoFrontEndFailed(error);
		}
	}
}
