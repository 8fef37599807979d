/*
 * Handles the end of an in-app purchase flow: a failure clears the wait dialog and the progress
 * view, while a success hands the purchase to startPurchaseVerification.
 */
package fi.eldelin.fuugo.library;

import android.view.View;

import fi.eldelin.fuugo.utils.iab.IabHelper;
import fi.eldelin.fuugo.utils.iab.IabResult;
import fi.eldelin.fuugo.utils.iab.Purchase;

final class ShopPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener
{
	final ShopActivity activity;


	ShopPurchaseListener(final ShopActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase)
	{
		final String sMsg = "onIabPurchaseFinished() - " + result
				+ ", " + purchase;
		if (result.isFailure())
		{
			final String sError = "... - ERROR - "
					+ " failed: " + result.getMessage();
			// On failure nothing else is shown, so the only visible result is that the busy
			// indicators disappear.
			activity.dismissWaitDialog();
			activity.progressView.setVisibility(View.GONE);
		}
		else
		{
			activity.startPurchaseVerification(purchase);
		}
	}
}
