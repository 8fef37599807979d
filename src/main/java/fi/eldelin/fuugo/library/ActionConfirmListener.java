package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;

final class ActionConfirmListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final SimpleDialog dialog;
	final String message;

	
	/**
	 * Constructs a new DialogListener with provided activity, dialog and message. 
	 * 
	 * @param activity the activity instance 
	 * @param dialog the dialog instance
	 * @param message the message passed on to the action
	 */
	ActionConfirmListener(BaseActivity activity, SimpleDialog dialog, String message)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.message = message;
	}
	
	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
	}
	
	/**
	 * Only cancel runs the action, passing the message given at construction. Both buttons dismiss
	 * the dialog first.
	 */
	@Override
	public final void onCancel()
	{
		dialog.dismiss();
		BaseActivity.openMarketPage(activity, message);		
	}

}
