package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;

final class FinishDialogListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final SimpleDialog dialog;

	
	/**
	 * Constructs a new DialogListener with provided dialog instance. 
	 * 
	 * @param dialog the dialog instance
	 */
	FinishDialogListener(BaseActivity activity, SimpleDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	/**
	 * Confirm finishes the activity and stops the content source.
	 */
	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
		activity.finish();
		activity.getBaseApplication().stopContentSource();
	}
	
	/**
	 * Cancel keeps the activity running and opens the login screen instead.
	 */
	@Override
	public final void onCancel()
	{
		dialog.dismiss();
		activity.openLoginScreen();
	}
}
