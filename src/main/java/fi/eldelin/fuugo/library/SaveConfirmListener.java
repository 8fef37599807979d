package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.ExitDialog;

final class SaveConfirmListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final ExitDialog dialog;
	
	/**
	 * Constructs a new DialogListener with provided dialog instance. 
	 * 
	 * @param dialog the dialog instance
	 */
	SaveConfirmListener(BaseActivity activity, ExitDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onConfirm()
	{
		// do nothing
	}
	
	/**
	 * Only the cancel button saves. The dialog is dismissed and progress is shown before the data
	 * is saved and the content source is stopped.
	 */
	@Override
	public final void onCancel()
	{
		dialog.dismiss();
		activity.showProgress(R.string.saving, R.string.please_wait);
		BaseActivity.logoutIfNotKeptLoggedIn(activity);
		activity.getBaseApplication().stopContentSource();
	}
}
