/*
 * Acts on a paywall dialog. Confirm only dismisses it. Cancel dismisses it and looks up the media
 * item at the stored address. If the item's attribute 13 is non-empty, it builds a login key from
 * that string and opens login for the same address. If it is empty, a toast is shown.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;
import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.login.LoginKey;

final class PaywallDialogListener implements DialogListener 
{
	// fields
	final BaseActivity activity;
	final SimpleDialog dialog;
	final DataAddress address;

	
	/**
	 * Constructs a new DialogListener with provided dialog instance. 
	 * 
	 * @param dialog the dialog instance
	 */
	PaywallDialogListener(BaseActivity activity, SimpleDialog dialog, DataAddress address)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.address = address;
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
		
		MediaItem item = activity.findMediaItem(address);
		
		// If no item is found for the address, the handler ends with only the dialog dismissed.
		if (item != null)
		{
			// fetch paywall base url
			String baseUrl = item.getAttribute(13);
			
			// isEmpty is called directly, so a null attribute would throw here.
			if (baseUrl.isEmpty() == false)
			{
				String  msg = "showPaywallLauncherDialog() - base url: " + baseUrl; 		
				
				BaseApplication baseApp = activity.getBaseApplication();
				// The login key is created from the attribute string, and login reuses the
				// dialog's address.
				LoginKey activeKey = baseApp.getKeyRing().createLoginKey(baseUrl);		
				activity.openLogin(activeKey, address);
			}
			else
			{
				activity.showToastMessage("Error: invalid paywall url!");
			}
		}
	}
}
