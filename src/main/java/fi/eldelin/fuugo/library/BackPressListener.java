package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;

final class BackPressListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final SimpleDialog dialog;

	
	/**
	 * Constructs a new DialogListener with provided dialog instance. 
	 * 
	 * @param dialog the dialog instance
	 */
	BackPressListener(BaseActivity activity, SimpleDialog dialog)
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
	 * Cancel dismisses the dialog first, then repeats the back press on the activity. Confirm does
	 * nothing.
	 */
	@Override
	public final void onCancel()
	{
		dialog.dismiss();
		activity.onBackPressed();
	}
}
