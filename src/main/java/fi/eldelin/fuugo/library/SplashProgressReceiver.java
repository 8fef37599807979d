/*
 * Shows content update progress on the splash screen. For the progress broadcast it reads the
 * progress id from the extras. An update start appends the updating text to the message view, and
 * an update finish appends a space and the OK text, then stops the message animation. Any other
 * action or id is ignored.
 */
package fi.eldelin.fuugo.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SplashProgressReceiver extends BroadcastReceiver
{
	final SplashActivity activity;


	private SplashProgressReceiver(final SplashActivity activity)
	{
		this.activity = activity;
	}


	// package-level access to the private constructor
	SplashProgressReceiver(final SplashActivity activity, final byte marker)
	{
		this(activity);
	}


	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		String action = intent.getAction();

		final String sMsg = "onReceive() - " + action;

		if (action.equals("fi.eldelin.fuugo.application.msg.progress"))
		{
			Bundle extras = intent.getExtras();
			// A progress broadcast without extras is ignored.
			if (extras != null)
			{
				String id =
						extras.getString("fi.eldelin.fuugo.extras.id.startup.progress");

				final String sProgress = "... " + id;

				if (id.equals("fi.eldelin.fuugo.application.msg.content.update.started"))
				{
					activity.messageView.append(activity.getResources()
							.getString(R.string.updating));
				}
				else if (id.equals("fi.eldelin.fuugo.application.msg.content.update.finished"))
				{
					// The leading space keeps the OK text apart from the updating text appended at
					// the start.
					activity.messageView.append(" " + activity.getResources()
							.getString(R.string.button_ok));
					activity.stopMessageAnimation();
				}
			}
		}
	}
}
