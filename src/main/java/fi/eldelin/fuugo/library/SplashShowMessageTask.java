/*
 * Runnable that holds one message and shows it on the splash screen through showMessage when run.
 */
package fi.eldelin.fuugo.library;

final class SplashShowMessageTask implements Runnable
{
	final SplashActivity activity;
	final String message;


	SplashShowMessageTask(final SplashActivity activity, final String message)
	{
		this.activity = activity;
		this.message = message;
	}


	@Override
	public final void run()
	{
		activity.showMessage(message);
	}
}
