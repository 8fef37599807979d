/*
 * Closes out a pending user-info request. On success or failure alike, the client is first removed
 * from the activity's interruptibles. Success then continues to the saved address, and failure
 * shows an error dialog.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.utils.login.CsmClient;

final class LoginInfoListener implements CsmClient.UserInfoListener
{
	final BaseActivity activity;
	final CsmClient client;
	final DataAddress address;
	
	LoginInfoListener(BaseActivity activity, CsmClient client, DataAddress address)
	{
		this.activity = activity;
		this.client = client;
		this.address = address;
	}
	
	@Override
	public void onUserInfoAvailable()
	{
		// Removed before anything else, so the finished client is no longer held with the
		// activity's pending work.
		activity.interruptibles.remove(client);
		
		// user information has been loaded properly
		
		activity.onAddressSelected(address);
	}
	
	@Override
	public void onError(fi.eldelin.fuugo.utils.Error error)
	{
		activity.interruptibles.remove(client);
		
		// user information loading for current user session failed
		
		activity.showErrorDialog(error);
	}
}
