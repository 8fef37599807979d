/*
 * Runnable that reports the splash data as loaded through SplashActivity.onDataLoaded.
 */
package fi.eldelin.fuugo.library;

final class SplashPlaybackTask implements Runnable
{
	final SplashActivity activity;


	SplashPlaybackTask(final SplashActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void run()
	{
		SplashActivity.onDataLoaded(activity);
	}
}
