/*
 * Continues shop startup once in-app billing setup finishes: success calls initialize, and failure
 * shows an error with the result's message.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.iab.IabHelper;
import fi.eldelin.fuugo.utils.iab.IabResult;

final class ShopSetupListener implements IabHelper.OnIabSetupFinishedListener
{
	final ShopActivity activity;


	ShopSetupListener(final ShopActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onIabSetupFinished(final IabResult result)
	{
		if (result.isSuccess())
		{
			activity.initialize();
		}
		else
		{
			activity.showError("Failed to initialize Google Play!",
					result.getMessage());
		}
	}
}
