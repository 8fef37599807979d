/*
 * Runnable that continues the splash sequence by playing the fanfare on the activity.
 */
package fi.eldelin.fuugo.library;

final class SplashContinueTask implements Runnable
{
	final SplashActivity activity;


	SplashContinueTask(final SplashActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void run()
	{
		activity.playFanfare();
	}
}
