/*
 * Dialog callbacks for the splash screen: confirming does nothing, while cancelling dismisses the
 * dialog and goes on to load the home screen.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;

final class SplashDialogListener implements DialogListener
{
	final SplashActivity activity;
	final SimpleDialog dialog;


	SplashDialogListener(final SplashActivity activity, final SimpleDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}


	@Override
	public void onConfirm()
	{
		// do nothing
	}


	@Override
	public void onCancel()
	{
		dialog.dismiss();
		activity.loadHomescreen();
	}
}
