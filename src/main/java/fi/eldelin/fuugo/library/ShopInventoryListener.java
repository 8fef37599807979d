/*
 * Turns an in-app billing inventory query into the shop's badge list. For each product given at
 * construction it looks up the SKU details and pairs them with the product in a ProductBadgeData.
 * It then hides the progress view and hands the list to the pager adapter; a failed query shows an
 * error instead.
 */
package fi.eldelin.fuugo.library;

import android.view.View;

import fi.eldelin.fuugo.utils.iab.IabHelper;
import fi.eldelin.fuugo.utils.iab.IabResult;
import fi.eldelin.fuugo.utils.iab.Inventory;
import fi.eldelin.fuugo.utils.iab.SkuDetails;
import fi.eldelin.fuugo.utils.store.ProductData;

import java.util.List;
import java.util.Vector;

final class ShopInventoryListener implements IabHelper.QueryInventoryFinishedListener
{
	final ShopActivity activity;
	final List products;


	ShopInventoryListener(final ShopActivity activity, final List products)
	{
		this.activity = activity;
		this.products = products;
	}


	@Override
	public final void onInventoryQueried(IabResult result, Inventory inventory)
	{
		// The answer is dropped once the activity is no longer active, so its views are not
		// touched.
		if (!activity.isActive())
			return;

		if (!result.isFailure())
		{
			Vector badgeData = new Vector();

			for (Object product : products)
			{
				String sku = ((ProductData) product).getSku();
				SkuDetails skuDetils = inventory.getSkuDetails(sku);
				// A product without details is skipped, so the badge list can be shorter than the
				// product list but keeps its order.
				if (skuDetils != null)
				{
					badgeData.add(new ShopActivity.ProductBadgeData(skuDetils, (ProductData) product));
				}
				else
				{
					final String sMsg = "... - WARNING - unable to get details for: "
							+ sku;
				}
			}

			activity.progressView.setVisibility(View.GONE);
			activity.pagerAdapter.setBadgeData(badgeData);
		}
		else
		{
			final String sMsg = "... - ERROR - Failed to query inventory: " + result;
			activity.displayError("CSM not configured properly", "Failed to query inventory", result.getMessage());
		}
	}
}
