/*
 * Acts on a logout dialog. Confirm only dismisses it. Cancel opens the base URL of the key ring's
 * user key, finishes the activity and stops the content source.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;

final class LogoutDialogListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final SimpleDialog dialog;

	
	/**
	 * Constructs a new DialogListener with provided dialog instance. 
	 * 
	 * @param dialog the dialog instance
	 */
	LogoutDialogListener(BaseActivity activity, SimpleDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
	}
	
	@Override
	public final void onCancel()
	{
		dialog.dismiss();
		
		BaseApplication baseApp = activity.getBaseApplication();
		// The URL is read from the user key before finish and stopContentSource run.
		String baseUrl = baseApp.getKeyRing().getUserKey().getBaseUrl();
		activity.openUrl(baseUrl);
		
		activity.finish();
		activity.getBaseApplication().stopContentSource();
	}
}
