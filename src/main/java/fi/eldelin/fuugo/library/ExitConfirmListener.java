package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;

final class ExitConfirmListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final SimpleDialog dialog;

	
	/**
	 * Constructs a new DialogListener with provided dialog instance. 
	 * 
	 * @param dialog the dialog instance
	 */
	ExitConfirmListener(BaseActivity activity, SimpleDialog dialog)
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
	 * Cancel is the exit path: the activity finishes, then the content source stops. Confirm does
	 * nothing here.
	 */
	@Override
	public final void onCancel()
	{
		dialog.dismiss();
		activity.finish();
		activity.getBaseApplication().stopContentSource();
	}
}
