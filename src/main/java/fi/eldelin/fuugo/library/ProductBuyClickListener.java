package fi.eldelin.fuugo.library;

import android.view.View;

/**
 * Buy button of a product badge: starts the purchase of its product.
 */
final class ProductBuyClickListener implements View.OnClickListener
{
	final ShopActivity activity;
	final String sku;

	ProductBuyClickListener(final ShopActivity activity, final String sku)
	{
		this.activity = activity;
		this.sku = sku;
	}

	@Override
	public final void onClick(final View view)
	{
		activity.startPurchase(sku);
	}
}
